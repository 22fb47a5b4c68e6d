package com.calrefen.android.plugin.survey;

import android.util.Log;

/**
 * Part of the stand-in for the YuMe video-ad SDK, an ad service that no registry serves: the
 * survey module's log.
 */
final class SurveyLogger {
	private static final SurveyLogger instance = new SurveyLogger();

	private SurveyLogger() {
	}

	static SurveyLogger getInstance() {
		return instance;
	}

	void logInfo(String msg) {
		Log.i("YuMeSurvey", msg);
	}
}
