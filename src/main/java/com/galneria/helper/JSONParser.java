package com.galneria.helper;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.json.JSONObject;

import belrabex.BelraBexParser;

/**
 * Downloads a JSON document with a GET.
 */
public class JSONParser {

	/**
	 * Returns the object the URL answers, or null when the request or the parsing fails.
	 */
	public JSONObject getJSONFromUrl(String url) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(BelraBexParser.getUrlData(url), "UTF-8"));
			StringBuilder json = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				json.append(line).append('\n');
			}
			reader.close();
			return new JSONObject(json.toString());
		} catch (Exception e) {
			Log.e("JSONParser", "getJSONFromUrl " + url + " " + e);
			return null;
		}
	}
}
