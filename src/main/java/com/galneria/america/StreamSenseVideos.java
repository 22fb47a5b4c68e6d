/*
 * Turns player events into streaming-analytics messages sent through the shared
 * StreamSenseMessages instance. onEvent routes each event by whether the reporting player is an ad
 * player. READY stores that player. PLAYED builds a metadata map from it and sends an ad or
 * content play message. PAUSED or COMPLETED send stopOrPause. A player must report READY before
 * its other events count, because until then the matching player field is null and those events
 * are dropped. The adFirstPlay and contentFistPlay flags keep pauses and ad completions silent
 * until a play has been sent, and videoFinished tears the shared instance down once
 * allAdsDisplayed is set.
 */
package com.galneria.america;

import android.util.Log;

import com.cyvirix.analytics.common.StreamSenseMessages;
import com.cyvirix.video.model.VideoInfo;
import com.cyvirix.video.view.PlayerEvent;
import com.cyvirix.video.view.PlayerEvents;
import com.cyvirix.video.view.VideoPlayer;

import java.util.HashMap;
import java.util.Map;

public class StreamSenseVideos implements PlayerEvents {

	/**
	 * Each player field is set only by a READY event from a player of the matching type, and is
	 * then read by that type's start, pause and finish handlers.
	 */
	private VideoPlayer adPlayer;
	private VideoPlayer contentPlayer;

	private String TAG = "StreamSense";
	/**
	 * Set by the first content play; until then videoPaused sends nothing. adFirstPlay does the
	 * same for adPaused and adFinished.
	 */
	private boolean contentFistPlay = false;
	private boolean adFirstPlay = false;
	private boolean allAdsDisplayed = false;
	/**
	 * Makes the first content completion the only one that sends stopOrPause.
	 */
	private boolean videoContentFinished = false;

	private StreamSenseMessages senseMessages;
    private VideoInfo mVideoVast;

    public StreamSenseVideos(VideoInfo v){
		// The reset runs before getInstance, so senseMessages is the instance obtained after the
		// reset, not one left over from an earlier object.
		StreamSenseMessages.resetInstance();

		senseMessages = StreamSenseMessages.getInstance();
        mVideoVast = v;
		Log.i(TAG,"Nueva instancia del Streamsens");
	}

	private void adStarted() {
		adFirstPlay = true;

		HashMap<String, String> metadata = new HashMap<>();
		metadata.put("ns_st_cl", String.valueOf(adPlayer.getLenght()));
		metadata.put("ns_st_mp", adPlayer.getPlayerName());
		metadata.put("ns_st_mv", "1.0 ");
		metadata.put("ns_st_pl", "*null");
		metadata.put("ns_st_ca", "*null");
		metadata.put("ns_st_cp", "1");
		metadata.put("ns_st_pr", "ANUNCIO");
		metadata.put("ns_st_ep", adPlayer.getAdMetadata().getTitle() == null ? "*null" : adPlayer.getAdMetadata().getTitle());
		metadata.put("ns_st_ui", "manual");
		// These defaults stay when the ad type is not 0, 1 or 2. Example: type 1 gives "mid-roll"
		// and "va12". A Live ad player still sends "va21" for ns_st_ct whatever the type.
		String tAd = "1";
		String ct = "va11";
		if (adPlayer.getAdMetadata().getType() == 0) {
			tAd = "pre-roll";
		} else if (adPlayer.getAdMetadata().getType() == 1) {
			tAd = "mid-roll";
			ct = "va12";
		} else if (adPlayer.getAdMetadata().getType() == 2) {
			tAd = "post-roll";
			ct = "va13";
		}
		metadata.put("ns_st_ct", adPlayer.getVideoType() == VideoPlayer.VideoType.Live ?
				"va21": ct);
		metadata.put("ns_st_ad", tAd);
		metadata.put("ns_st_ci", adPlayer.getAdMetadata().getId() == null ? "*null" : adPlayer.getAdMetadata().getId());
		metadata.put("ns_st_cu", adPlayer.getUrl());
		metadata.put("c1", "2");
		metadata.put("c2", "6408339");
		metadata.put("c3", "*null");
		metadata.put("c4", "*null");
		metadata.put("c6", "*null");
		metadata.put("ns_st_st", "Azteca America");
		metadata.put("ns_st_pu", "TV Azteca");
		metadata.put("ns_st_ge", "*null");
		metadata.put("ns_st_ddt", "*null");
		metadata.put("ns_st_tdt", "*null");
		metadata.put("ns_st_ty", "AD");
		metadata.put("ns_st_ce", "*null");
		metadata.put("ns_st_ia", "*null");
		metadata.put("ns_st_sn", "*null");
		metadata.put("ns_st_en", "*null");
		metadata.put("ns_st_pl", "Azteca America");

		int eventNumber;
		// The event number follows the same ad type, and any other type falls back to 211, the
		// type-0 number.
		switch (adPlayer.getAdMetadata().getType()) {
			case 0:
				eventNumber = 211;
				break;
			case 1:
				eventNumber = 212;
				break;
			case 2:
				eventNumber = 213;
				break;
			default:
				eventNumber = 211;
				break;
		}
		senseMessages.notificarAdPlay(metadata, eventNumber);
		Log.i(TAG, "Play Ad");
	}

	private void videoStarted() {
		contentFistPlay = true;
		HashMap<String, String> metadata = new HashMap<>();
		// A negative length, for example -1, is reported as 0.
		metadata.put("ns_st_cl", String.valueOf(contentPlayer.getLenght() >= 0 ? contentPlayer.getLenght() : 0));
		metadata.put("ns_st_ep", mVideoVast.getTitle() == null
                ? "*null" :mVideoVast.getTitle());
		metadata.put("ns_st_ui", "manual");
		// For a URL ending in /i/abc123/index.m3u8 this yields "abc123". When "/i/" or a later "/"
		// is missing, the result is null and the full URL is used instead.
		String ci = substringBetween(contentPlayer.getUrl(), "/i/", "/");
		metadata.put("ns_st_ci", ci == null ? contentPlayer.getUrl() : ci);
		metadata.put("ns_st_cu",contentPlayer.getUrl());
		metadata.put("ns_st_ct", contentPlayer.getVideoType() == VideoPlayer.VideoType.Live ?
				"vc13" : "vc11");
		metadata.put("c1", "2");
		metadata.put("c2", "6408339");
		metadata.put("c4", "*null");
		metadata.put("c6", "*null");
		metadata.put("ns_st_st", "Azteca America");
		metadata.put("ns_st_pu", "TV Azteca");
		metadata.put("ns_st_ge", "Entretenimiento");
		metadata.put("ns_st_ddt", "*null");
		metadata.put("ns_st_tdt", "*null");
		metadata.put("ns_st_ty", "VOD");
		metadata.put("ns_st_ce", "0");
		metadata.put("ns_st_ia", "0");
		metadata.put("ns_st_sn", "*null");
		metadata.put("ns_st_en", "*null");
		metadata.put("ns_st_pl", "Azteca America");
		metadata.put("ns_st_pn","1");
		metadata.put("ns_st_tp","1");
		metadata.put("ns_st_mp", contentPlayer.getPlayerName());
		metadata.put("ns_st_mv", "1.0 ");

		// Live content uses 113 and anything else uses 111, in step with the vc13/vc11 content
		// type set above.
		int eventNumber = contentPlayer.getVideoType() == VideoPlayer.VideoType.Live ? 113 : 111;
		senseMessages.notificarContentPlay(metadata, eventNumber);
		Log.i(TAG, "Play video: " + mVideoVast.getTitle()
                + ", Duración: "+contentPlayer.getLenght()+", Usando "+contentPlayer.getPlayerName());
	}
	
	private void adFinished() {
		if(!adFirstPlay) {
			return;
		}
		senseMessages.stopOrPause();
		Log.i(TAG, "Ad terminado");
	}
	
	private void videoPaused() {
		if(!contentFistPlay) {
			return;
		}
		senseMessages.stopOrPause();
		Log.i(TAG, "video pausa");

	}
	
	private void adPaused() {
		if(!adFirstPlay) {
			return;
		}
		senseMessages.stopOrPause();

		Log.i(TAG, "ad pausa");
	}
	
	private void videoFinished() {
		// Later completions skip stopOrPause but still reach the teardown check below.
		if(!videoContentFinished) {
			senseMessages.stopOrPause();
			Log.i(TAG, "Video terminado");
		}
		videoContentFinished = true;
		if(allAdsDisplayed) {
			// Clearing the flag first means a repeated completion won't destroy the instance a
			// second time.
			allAdsDisplayed = false;
			//cerrar StreamSense
			StreamSenseMessages.destroyInstance();
			Log.i(TAG, "Instancia del StreamSensense terminada.");
		}
	}

	/**
	 * The end marker is searched only after the start marker, so the result is the text between
	 * the first start marker and the next end marker. Any null argument or missing marker gives
	 * null, and adjacent markers give an empty string.
	 */
	private String substringBetween(String target, String start, String end) {
		if (target == null || start == null || end == null) return null;
		int inicio = target.indexOf(start);
		if (inicio == -1) return null;
		int fin = target.indexOf(end, inicio + start.length());
		if (fin == -1) return null;
		return target.substring(inicio + start.length(), fin);
	}

	@Override
	public void onEvent(VideoPlayer videoPlayer, PlayerEvent playerEvent, Map<String, ?> map) {
		// Any player type other than Ad is handled as content.
		if (videoPlayer.getPlayerType() == VideoPlayer.PlayerType.Ad) {
			switch (playerEvent) {
				case COMPLETED:
					if (adPlayer != null) {
						adFinished();
					}
					break;
				case PLAYED:
					if (adPlayer != null) {
						adStarted();
					}
					break;
				case PAUSED:
					if (adPlayer != null) {
						adPaused();
					}
					break;
				// READY only records the player and sends nothing. Event values without a case
				// here are ignored.
				case READY:
					adPlayer = videoPlayer;
					break;
			}
		} else {
			switch (playerEvent) {
				case COMPLETED:
					if (contentPlayer != null) {
						videoFinished();
					}
					break;
				case PLAYED:
					if (contentPlayer != null) {
						videoStarted();
					}
					break;
				case PAUSED:
					if (contentPlayer != null) {
						videoPaused();
					}
					break;
				case READY:
					contentPlayer = videoPlayer;
					break;
			}
		}
	}
}
