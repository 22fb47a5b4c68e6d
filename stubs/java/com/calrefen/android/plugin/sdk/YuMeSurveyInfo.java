package com.calrefen.android.plugin.sdk;

/**
 * Part of the stand-in for the YuMe video-ad SDK (its plugin interface, com.calrefen.android.plugin.sdk),
 * an ad service that no registry serves.
 * A survey: where it is and at which position of the playlist it shows.
 */
public class YuMeSurveyInfo {
	public String surveyUrl;
	public String surveyPos;
}
