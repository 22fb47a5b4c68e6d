package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Stand-in for Google Mobile Ads (pre-20 API): a DFP banner view, which may offer several sizes.
 * Like {@link AdView}, every load is answered "no fill".
 */
public class PublisherAdView extends AdView {

	public PublisherAdView(Context context) {
		super(context);
	}

	/** The stand-in asks for the first size. */
	public void setAdSizes(AdSize... sizes) {
		setAdSize(sizes[0]);
	}

	public void recordManualImpression() {
	}

	public void setAppEventListener(AppEventListener listener) {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
