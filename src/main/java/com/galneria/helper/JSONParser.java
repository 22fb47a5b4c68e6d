package com.galneria.helper;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * Downloads a JSON document with a GET.
 */
public class JSONParser {

	/**
	 * Returns the object the URL answers, or null when the request or the parsing fails.
	 */
	public JSONObject getJSONFromUrl(String url) {
		try {
			HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
			BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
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
