package com.calrefen.android.sdk.banner;

/**
 * Part of the stand-in for the YuMe video-ad SDK core (com.calrefen.android.sdk), an ad service
 * that no registry serves and no server answers here.
 * Where a YuMeAdView reports its DFP ads.
 */
public interface YuMeAdViewInterface {
	void yumeOnDFPAdLoaded(YuMeAdView view);

	void yumeOnDFPAdFailedToLoad(YuMeAdView view, int errorCode);

	void yumeOnDFPAdOpened(YuMeAdView view);

	void yumeOnDFPAdClosed(YuMeAdView view);

	void yumeOnDFPAdLeftApplication(YuMeAdView view);

	void yumeOnDFPAppEvent(YuMeAdView view, String name, String info);
}
