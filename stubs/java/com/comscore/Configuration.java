package com.comscore;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the comScore stand-in: the clients and labels it was given.
 */
public class Configuration {
	private final List<PublisherConfiguration> clients = new ArrayList<PublisherConfiguration>();
	private final Map<String, String> labels = new HashMap<String, String>();

	public void addClient(PublisherConfiguration client) {
		clients.add(client);
		Log.i("ComScoreStub", "client " + client.getPublisherId());
	}

	public void setPersistentLabel(String name, String value) {
		labels.put(name, value);
		Log.i("ComScoreStub", "label " + name + "=" + value);
	}

	public List<PublisherConfiguration> getClients() {
		return clients;
	}

	public Map<String, String> getPersistentLabels() {
		return labels;
	}
}
