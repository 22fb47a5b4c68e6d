/*
 * Implements the survey interface by forwarding survey requests and playlist-complete notices to
 * the plugin interface given to Init, and by serving survey info and client data from a
 * SurveyStore created in Init. Init must be called first: before it, every method does nothing or
 * returns null. Exceptions from the plugin interface are printed, not passed on to the caller.
 */
package com.calrefen.android.plugin.survey;

import android.content.Context;

import com.calrefen.android.plugin.sdk.YuMePluginException;
import com.calrefen.android.plugin.sdk.YuMePluginSurveyInterface;
import com.calrefen.android.plugin.sdk.YuMeSurveyException;
import com.calrefen.android.plugin.sdk.YuMeSurveyInfo;
import com.calrefen.android.plugin.sdk.YuMeSurveyInterface;

import org.json.JSONObject;

/**
 * Client side interface to the Yume Android SDK
 */
public class YuMeSurveyInterfaceImpl implements YuMeSurveyInterface {

	private SurveyStore surveyStore;
	private SurveyLogger logger = SurveyLogger.getInstance();
	private YuMePluginSurveyInterface pluginInterface;
	
	@Override
	public void YuMeSurvey_Init(Context ctx, YuMePluginSurveyInterface pluginInterface) throws YuMeSurveyException {
		this.pluginInterface = pluginInterface;
		this.surveyStore = new SurveyStore(ctx);
		logger.logInfo("YuMe Survey Module Initialized.");
	}

	@Override
	public void YuMeSurvey_GetSurvey(String host, String surveyPos, JSONObject surveyInput, boolean tagMode, int index) throws YuMeSurveyException {
		if (pluginInterface != null)
			try {
				pluginInterface.YuMePluginSurvey_GetSurvey(host, surveyPos, surveyInput, tagMode, index);
			} catch (YuMePluginException e) {
				e.printStackTrace();
			}
	}

	@Override
	public void YuMeSurvey_SetSurveyInfoList(String surveyInfoListStr, String surveyPos) throws YuMeSurveyException {
		// Null text or a null position is ignored, so the store never receives a null key from
		// here.
		if (surveyStore != null && surveyInfoListStr != null && surveyPos != null)
			surveyStore.putSurveyInfo(surveyInfoListStr, surveyPos);
	}
	
	@Override
	public YuMeSurveyInfo YuMeSurvey_GetSurveyInfo(String host) throws YuMeSurveyException {
		// The host argument is used as the map key, matched against the surveyPos values that
		// putSurveyInfo stored entries under.
		if (host == null)
			return null;
		
		if (surveyStore != null && surveyStore.surveyInfos != null)
			return surveyStore.surveyInfos.get(host);
		
		return null;
	}
	
	@Override
	public void YuMeSurvey_OnSurveyPlaylistComplete(String host, String message, int returnCode, boolean completed) throws YuMeSurveyException {
		if (pluginInterface != null)
			try {
				pluginInterface.YuMePluginSurvey_OnSurveyPlaylistComplete(host, message, returnCode, completed);
			} catch (YuMePluginException e) {
				e.printStackTrace();
			}
	}

	@Override
	public JSONObject YuMeSurvey_GetClientDataJSONObj() throws YuMeSurveyException {
		if (surveyStore == null)
			return null;
		
		return surveyStore.getClientData();
	}

	@Override
	public void YuMeSurvey_ClearCookies() throws YuMeSurveyException {
		if (surveyStore == null)
			return;
		
		surveyStore.clearCookies();
	}
}
