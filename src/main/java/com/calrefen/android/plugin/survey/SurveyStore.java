/*
 * Keeps survey info objects parsed from JSON strings in an in-memory map keyed by survey position,
 * and saves the "local" object from the parsed client data into the "client_data_prefs" shared
 * preferences. getClientData reads those preferences back wrapped as {"local": {...}} with every
 * value as a string, and clearCookies empties them.
 */
package com.calrefen.android.plugin.survey;

import android.content.Context;
import android.content.SharedPreferences;

import com.calrefen.android.plugin.sdk.YuMeSurveyInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class SurveyStore {
	private Context context;
	private SurveyLogger logger = SurveyLogger.getInstance();
	/**
	 * Null until the first putSurveyInfo call; package-visible because YuMeSurveyInterfaceImpl
	 * reads it directly.
	 */
	HashMap<String, YuMeSurveyInfo> surveyInfos;

	public SurveyStore(final Context context) {
		this.context = context;
	}

	/**
	 * A second call with the same position replaces the earlier entry. The "local" client data is
	 * merged into the stored preferences, not substituted for them.
	 */
	public final void putSurveyInfo(final String surveyInfoStr, final String surveyPos) {
		final SurveyJsonParser parser = new SurveyJsonParser(surveyInfoStr);
		final YuMeSurveyInfo surveyInfo = parser.toSurveyInfo();
		if (surveyPos != null)
			surveyInfo.surveyPos = surveyPos;
		
		if (surveyInfos == null) {
			surveyInfos = new HashMap<String, YuMeSurveyInfo>(); 
		}
		
		surveyInfos.put(surveyPos, surveyInfo);
		
		if (parser.localData != null) {
			storeClientData(parser.localData);
		}
	}
	
	public final JSONObject getClientData() {

		SharedPreferences prefs = context.getSharedPreferences("client_data_prefs", Context.MODE_PRIVATE);
		JSONObject localJSON, cd = null;
		
		try {
			localJSON = new JSONObject();
			
			// Returns null only when an exception occurs; with no stored preferences the result is
			// {"local": {}}.
			Map<String, ?> values = prefs.getAll();
			
			for (Map.Entry<String, ?> entry : values.entrySet()) {
				localJSON.put(entry.getKey().toString(), entry.getValue().toString());
			}
			
			cd = new JSONObject();
			cd.put("local", localJSON);
					
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return cd;
	}
	
	private void storeClientData(final JSONObject o) {
		Iterator<String> keys = o.keys();
		SharedPreferences prefs = context.getSharedPreferences("client_data_prefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		while (keys.hasNext()) {
			String key = keys.next();
			try {
				// Each value is stored through toString, so a nested object or array is kept as
				// JSON text. Keys already stored but missing from this object remain.
				editor.putString(key, o.get(key).toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// commit writes synchronously on the calling thread.
		editor.commit();
	}

	public final void clearCookies() {
		SharedPreferences prefs = context.getSharedPreferences("client_data_prefs", Context.MODE_PRIVATE);
		if (prefs.getAll().size() == 0) {
			logger.logInfo("No Survey Cookies to be Cleared.");
		} else {
			prefs.edit().clear().commit();
			logger.logInfo("Survey Cookies Cleared.");
		}
	}
}
