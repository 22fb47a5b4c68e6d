package com.calrefen.android.sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * Part of the stand-in for the YuMe video-ad SDK core (com.calrefen.android.sdk), an ad service
 * that no registry serves and no server answers here.
 * Init calls back INIT_SUCCESS; as no ad server answers, no ad is ever prefetched, so an ad to
 * show is reported AD_NOT_READY and there is never one to stop. Calls other than init refuse
 * until init has run, and again after de-init. Events reach the app on the main looper.
 */
public class YuMeSDKInterfaceImpl implements YuMeSDKInterface {
	private static final String TAG = "YuMeSDKStub";
	private YuMeAppInterface appInterface;
	private YuMeAdParams adParams;

	@Override
	public boolean YuMeSDK_Init(String configId, YuMeAdParams adParams, YuMeAppInterface appInterface) throws YuMeException {
		if (appInterface == null || adParams == null || adParams.adServerUrl == null || configId == null) {
			throw new YuMeException("YuMeSDK_Init(): Invalid parameters.");
		}
		if (this.appInterface != null) {
			throw new YuMeException("YuMeSDK_Init(): YuMe SDK is already Initialized.");
		}
		this.appInterface = appInterface;
		this.adParams = adParams;
		Log.i(TAG, "init " + configId + " at " + adParams.adServerUrl);
		send(YuMeAdEvent.INIT_SUCCESS);
		return true;
	}

	@Override
	public void YuMeSDK_DeInit() throws YuMeException {
		check("YuMeSDK_DeInit");
		appInterface = null;
		adParams = null;
	}

	@Override
	public boolean YuMeSDK_IsAdAvailable() throws YuMeException {
		check("YuMeSDK_IsAdAvailable");
		return false;
	}

	@Override
	public void YuMeSDK_ShowAd(FrameLayout parent) throws YuMeException {
		check("YuMeSDK_ShowAd");
		if (parent == null) {
			throw new YuMeException("YuMeSDK_ShowAd(): Invalid parent view.");
		}
		send(YuMeAdEvent.AD_NOT_READY);
	}

	@Override
	public void YuMeSDK_StopAd() throws YuMeException {
		check("YuMeSDK_StopAd");
		Log.i(TAG, "no ad is playing");
	}

	@Override
	public void YuMeSDK_BackKeyPressed() throws YuMeException {
		check("YuMeSDK_BackKeyPressed");
		Log.i(TAG, "no ad is playing");
	}

	@Override
	public String YuMeSDK_GetVersion() throws YuMeException {
		return "0.1 (stand-in)";
	}

	private void check(String api) throws YuMeException {
		if (appInterface == null) {
			throw new YuMeException(api + "(): YuMe SDK is not Initialized.");
		}
	}

	private void send(final YuMeAdEvent event) {
		final YuMeAppInterface app = appInterface;
		final YuMeAdBlockType block = adParams.eAdBlockType;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				app.YuMeApp_EventListener(block, event, YuMeAdStatus.NONE);
			}
		});
	}
}
