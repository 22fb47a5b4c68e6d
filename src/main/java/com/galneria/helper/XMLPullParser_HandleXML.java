package com.galneria.helper;

import android.util.Log;
import android.util.Xml;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;

/**
 * Fetches an ad server's XML on its own thread and keeps the text of its MediaFile, ClickThrough
 * and StaticResource elements. Until found, each getter gives the element's name; a failed fetch
 * makes getStaticResource give "error".
 */
public class XMLPullParser_HandleXML {

	private String urlString;
	private String mediaFile = "MediaFile";
	private String clickThrough = "ClickThrough";
	private String staticResource = "StaticResource";

	/**
	 * True while the fetch and the parsing run; callers wait for it to turn false.
	 */
	public volatile boolean parsingComplete = false;

	public XMLPullParser_HandleXML(String url) {
		this.urlString = url;
	}

	public String getMediaFile() {
		return mediaFile;
	}

	public String getClickThrough() {
		return clickThrough;
	}

	public String getStaticResource() {
		return staticResource;
	}

	public void fetchXML() {
		parsingComplete = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(urlString).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					InputStream stream = conn.getInputStream();
					XmlPullParser parser = Xml.newPullParser();
					parser.setInput(stream, null);
					parseXML(parser);
					stream.close();
				} catch (Exception e) {
					Log.e("XMLPullParser", "fetchXML " + e);
					staticResource = "error";
				} finally {
					parsingComplete = false;
				}
			}
		}).start();
	}

	private void parseXML(XmlPullParser parser) throws Exception {
		String name = null;
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG) {
				name = parser.getName();
			} else if (event == XmlPullParser.END_TAG) {
				name = null;
			} else if (event == XmlPullParser.TEXT && name != null && parser.getText().trim().length() > 0) {
				String text = parser.getText().trim();
				if (name.equals("MediaFile")) {
					mediaFile = text;
				} else if (name.equals("ClickThrough")) {
					clickThrough = text;
				} else if (name.equals("StaticResource")) {
					staticResource = text;
				}
			}
		}
	}
}
