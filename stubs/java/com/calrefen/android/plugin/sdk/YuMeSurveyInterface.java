package com.calrefen.android.plugin.sdk;

import android.content.Context;

import org.json.JSONObject;

/**
 * Part of the stand-in for the YuMe video-ad SDK (its plugin interface, com.calrefen.android.plugin.sdk),
 * an ad service that no registry serves.
 * The survey module's API to the SDK.
 */
public interface YuMeSurveyInterface {
	void YuMeSurvey_Init(Context ctx, YuMePluginSurveyInterface pluginInterface) throws YuMeSurveyException;

	void YuMeSurvey_GetSurvey(String host, String surveyPos, JSONObject surveyInput, boolean tagMode, int index) throws YuMeSurveyException;

	void YuMeSurvey_SetSurveyInfoList(String surveyInfoListStr, String surveyPos) throws YuMeSurveyException;

	YuMeSurveyInfo YuMeSurvey_GetSurveyInfo(String host) throws YuMeSurveyException;

	void YuMeSurvey_OnSurveyPlaylistComplete(String host, String message, int returnCode, boolean completed) throws YuMeSurveyException;

	JSONObject YuMeSurvey_GetClientDataJSONObj() throws YuMeSurveyException;

	void YuMeSurvey_ClearCookies() throws YuMeSurveyException;
}
