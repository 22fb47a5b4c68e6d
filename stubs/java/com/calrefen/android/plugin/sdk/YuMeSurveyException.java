package com.calrefen.android.plugin.sdk;

/**
 * Part of the stand-in for the YuMe video-ad SDK (its plugin interface, com.calrefen.android.plugin.sdk),
 * an ad service that no registry serves.
 * A call the survey module refuses.
 */
public class YuMeSurveyException extends Exception {
	public YuMeSurveyException(String message) {
		super(message);
	}
}
