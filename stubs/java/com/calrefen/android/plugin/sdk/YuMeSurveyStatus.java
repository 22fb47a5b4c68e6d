package com.calrefen.android.plugin.sdk;

/**
 * Part of the stand-in for the YuMe video-ad SDK (its plugin interface, com.calrefen.android.plugin.sdk),
 * an ad service that no registry serves.
 * Where a survey is.
 */
public enum YuMeSurveyStatus {
	SURVEY_SHOWN, SURVEY_COMPLETE, SURVEY_USER_EVENT, SURVEY_ERROR
}
