package com.calrefen.android.plugin.sdk;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * Shows an ad's surveys through the survey module.
 */
final class SurveyManager {
	private final SdkContext context;
	private AdEntry adEntry;

	SurveyManager(SdkContext context) {
		this.context = context;
	}

	void setAdEntry(AdEntry adEntry) {
		this.adEntry = adEntry;
	}

	/** Asks the survey module for the ad's survey at that position; false when it can't show one. */
	boolean show(String surveyType) {
		SurveyInfo survey = adEntry.surveys.get(surveyType);
		try {
			context.surveyHandler.YuMeSurvey_GetSurvey(survey.surveyUrl, surveyType, null, false, 0);
			return true;
		} catch (Exception e) {
			Logger.getInstance().error("Survey " + surveyType + ": " + e);
			return false;
		}
	}

	void onEvent(String event, String message) {
		Logger.getInstance().info("Survey event " + event + ": " + message);
	}

	void onSurveyStatus(YuMeSurveyStatus status) {
		Logger.getInstance().info("Survey status " + status);
	}

	void close() {
		adEntry = null;
	}

	void finish() {
		close();
	}
}
