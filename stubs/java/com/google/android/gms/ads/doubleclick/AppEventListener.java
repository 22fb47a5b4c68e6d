package com.google.android.gms.ads.doubleclick;

/**
 * Stand-in for Google Mobile Ads (pre-20 API): receives a DFP ad's app events. No ad loads here,
 * so none come.
 */
public interface AppEventListener {
	void onAppEvent(String name, String info);
}
