package com.calrefen.android.plugin.sdk;

import android.util.Xml;

import com.calrefen.android.sdk.YuMeAdBlockType;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * Parses the ad server's playlist, in this stand-in's plain form:
 * <playlist><placement id=".." type="image|mraid|vpaid|video"><media url=".." mime=".." api=".."
 * banner_type="inline|interstitial" width=".." height=".." priority=".."/><tracker event="zero">url</tracker>
 * <click>url</click></placement></playlist>
 */
final class PlaylistParser {
	private final AdConfig config;

	PlaylistParser() {
		this(null);
	}

	PlaylistParser(AdConfig config) {
		this.config = config;
	}

	/**
	 * Reads a playlist: placements, each with its media files and trackers. A placement whose
	 * banner handler finds it unusable is left out; the list goes to the configured banner handler.
	 */
	ArrayList<Placement> parse(String xml, YuMeAdBlockType adBlock, boolean prefetch) {
		ArrayList<Placement> playlist = new ArrayList<Placement>();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			Placement placement = null;
			ArrayList<MediaFile> files = null;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG) {
					if (event == XmlPullParser.END_TAG && parser.getName().equals("placement") && placement != null) {
						placement.media = new MediaSet(files.toArray(new MediaFile[0]));
						placement.creatives = placement.media;
						if (config == null || config.bannerHandler == null || config.bannerHandler.isValidPlaylistResponseReceived(placement)) {
							playlist.add(placement);
						}
						placement = null;
					}
					continue;
				}
				String name = parser.getName();
				if (name.equals("placement")) {
					placement = new Placement();
					files = new ArrayList<MediaFile>();
					placement.entryId = parser.getAttributeValue(null, "id");
					String type = String.valueOf(parser.getAttributeValue(null, "type"));
					placement.isImage = type.equals("image");
					placement.isMraid = type.equals("mraid");
					placement.isVpaid = type.equals("vpaid");
					placement.isVideo = type.equals("video");
					placement.trackingInfo = new TrackerSet();
				} else if (name.equals("media") && placement != null) {
					MediaFile file = new MediaFile(parser.getAttributeValue(null, "url"), parser.getAttributeValue(null, "mime"),
							number(parser.getAttributeValue(null, "width")), number(parser.getAttributeValue(null, "height")));
					file.apiFramework = parser.getAttributeValue(null, "api");
					file.bannerType = parser.getAttributeValue(null, "banner_type");
					file.priority = number(parser.getAttributeValue(null, "priority"));
					files.add(file);
				} else if (name.equals("tracker") && placement != null) {
					TrackingEvent trackingEvent = TrackingEvent.valueOf(parser.getAttributeValue(null, "event").toUpperCase(Locale.ROOT));
					placement.trackingInfo.add(trackingEvent, parser.nextText().trim());
				} else if (name.equals("click") && placement != null) {
					placement.trackingInfo.setClickThroughUrl(parser.nextText().trim());
				}
			}
		} catch (Exception e) {
			Logger.getInstance().error("Playlist parsing failed: " + e);
			playlist = null;
		}
		if (config != null && config.bannerHandler != null) {
			config.bannerHandler.handleParsedBannerPlaylist(playlist);
		}
		return playlist;
	}

	private static int number(String text) {
		try {
			return Integer.parseInt(text);
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
