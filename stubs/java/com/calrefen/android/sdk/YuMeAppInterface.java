package com.calrefen.android.sdk;

import android.content.Context;

/**
 * Part of the stand-in for the YuMe video-ad SDK core (com.calrefen.android.sdk), an ad service
 * that no registry serves and no server answers here.
 * What the SDK asks of the app, and where it sends its events.
 */
public interface YuMeAppInterface {
	void YuMeApp_EventListener(YuMeAdBlockType eAdBlockType, YuMeAdEvent eAdEvent, YuMeAdStatus eAdStatus);

	Context YuMeApp_GetApplicationContext();

	Context YuMeApp_GetActivityContext();

	YuMeAdViewInfo YuMeApp_GetAdViewInfo();

	String YuMeApp_GetUpdatedQSParams();
}
