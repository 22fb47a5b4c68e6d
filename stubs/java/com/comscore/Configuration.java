package com.comscore;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Part of the comScore stand-in: it logs the clients it is given and keeps the labels.
 */
public class Configuration {
	private final Map<String, String> labels = new HashMap<String, String>();

	public void addClient(PublisherConfiguration client) {
		Log.i("ComScoreStub", "client " + client);
	}

	public void setPersistentLabel(String name, String value) {
		labels.put(name, value);
		Log.i("ComScoreStub", "label " + name + "=" + value);
	}

	public Map<String, String> getPersistentLabels() {
		return labels;
	}
}
