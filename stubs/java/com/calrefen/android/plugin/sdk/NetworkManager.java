package com.calrefen.android.plugin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * The SDK's network: device info, trackers, errors and rich-media content.
 */
final class NetworkManager {
	final YuMeDeviceInfo deviceInfo;
	/** The tracker URLs hit, and the errors reported. */
	final List<String> hits = new CopyOnWriteArrayList<String>();
	final List<String> errors = new CopyOnWriteArrayList<String>();
	private final SdkContext context;
	private final Handler handler = new Handler(Looper.getMainLooper());

	NetworkManager(SdkContext context, Context appContext) {
		this.context = context;
		deviceInfo = new YuMeDeviceInfo(appContext);
	}

	YuMeDeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	/** GETs the URL off the main thread; the body, or null, comes to the callback on the main looper. */
	void get(final String url, final Callback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String body = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						InputStream in = conn.getInputStream();
						byte[] buffer = new byte[4096];
						for (int n; (n = in.read(buffer)) > 0; ) {
							out.write(buffer, 0, n);
						}
						in.close();
						body = out.toString("UTF-8");
					}
				} catch (Exception e) {
					Logger.getInstance().error("GET " + url + ": " + e);
				}
				final String answer = body;
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.done(answer);
					}
				});
			}
		}).start();
	}

	interface Callback {
		void done(String body);
	}

	void hitTrackerUrl(final String url, TrackingEvent event) {
		if (!UrlUtils.isValid(url)) {
			return;
		}
		get(url, new Callback() {
			public void done(String body) {
				if (body != null) {
					hits.add(url);
				}
			}
		});
	}

	/** Hits the event's trackers of both sets, once each until the sets are reset. */
	void hitTrackers(TrackingEvent event, TrackerSet eventTrackers, TrackerSet otherTrackers, boolean useDisposition) {
		for (TrackerSet set : new TrackerSet[] {eventTrackers, otherTrackers}) {
			TrackerList list = set == null ? null : set.getTrackerList(event);
			if (list != null && !list.fired) {
				list.fired = true;
				for (String url : list.urls) {
					hitTrackerUrl(url, event);
				}
			}
		}
	}

	void reportError(ErrorCode code, TrackerSet trackerSet, String adId) {
		errors.add(code + " " + adId);
		Logger.getInstance().error("Ad error " + code + " (" + adId + ")");
	}

	/** The rich-media content at the URL, for a banner or else the ad being played. */
	void fetchRichMediaContent(String url, boolean disposition, final YuMePluginBannerHandler banner) {
		get(url, new Callback() {
			public void done(String body) {
				if (banner != null) {
					banner.onRichMediaPlaylistComplete(body, 0);
				} else {
					context.playbackManager().onRichMediaContent(body);
				}
			}
		});
	}
}
