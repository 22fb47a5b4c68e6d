package com.calrefen.android.sdk;

import android.widget.FrameLayout;

/**
 * Part of the stand-in for the YuMe video-ad SDK core (com.calrefen.android.sdk), an ad service
 * that no registry serves and no server answers here.
 * The SDK's API to the app.
 */
public interface YuMeSDKInterface {
	boolean YuMeSDK_Init(String configId, YuMeAdParams adParams, YuMeAppInterface appInterface) throws YuMeException;

	void YuMeSDK_DeInit() throws YuMeException;

	boolean YuMeSDK_IsAdAvailable() throws YuMeException;

	void YuMeSDK_ShowAd(FrameLayout parent) throws YuMeException;

	void YuMeSDK_StopAd() throws YuMeException;

	void YuMeSDK_BackKeyPressed() throws YuMeException;

	String YuMeSDK_GetVersion() throws YuMeException;
}
