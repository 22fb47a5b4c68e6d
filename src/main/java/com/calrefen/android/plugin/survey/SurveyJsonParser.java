package com.calrefen.android.plugin.survey;

import com.calrefen.android.plugin.sdk.YuMeSurveyInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class responsible for the parsing of a survey json object.
 *
 */
final class SurveyJsonParser {

	private JSONObject json = null;
	public JSONObject localData = null;

	/**
	 * @param json Json of string to be parsed
	 */
	public SurveyJsonParser(final String json) {
		// Invalid JSON leaves json null. toSurveyInfo then returns an empty info.
		try {
			this.json = new JSONObject(json);
		} catch (JSONException e) {
			;
		}
	}

	/**
	 * Parses the json and returns a {@link YuMeSurveyInfo} object
	 */
	public final YuMeSurveyInfo toSurveyInfo() {
		final YuMeSurveyInfo surveyInfo = new YuMeSurveyInfo();
		if (json != null) {
			// Keys are read in order. A missing key stops parsing, and the values read before it
			// are kept.
			try {
				surveyInfo.surveyUrl = (String)json.get("survey_url");
				JSONObject clientData = (JSONObject)json.get("client_data");
				localData = (JSONObject)clientData.get("local");
			} catch (JSONException e) {
			}
		}
		return surveyInfo;
	}
	

}
