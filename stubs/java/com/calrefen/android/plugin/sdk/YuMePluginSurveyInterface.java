package com.calrefen.android.plugin.sdk;

import org.json.JSONObject;

/**
 * Part of the stand-in for the YuMe video-ad SDK (its plugin interface, com.calrefen.android.plugin.sdk),
 * an ad service that no registry serves.
 * The SDK's side, which the survey module calls; the SDK hands it in at init.
 */
public interface YuMePluginSurveyInterface {
	void YuMePluginSurvey_GetSurvey(String host, String surveyPos, JSONObject surveyInput, boolean tagMode, int index) throws YuMePluginException;

	void YuMePluginSurvey_OnSurveyPlaylistComplete(String host, String message, int returnCode, boolean completed) throws YuMePluginException;
}
