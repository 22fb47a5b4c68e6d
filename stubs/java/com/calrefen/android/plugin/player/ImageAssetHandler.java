package com.calrefen.android.plugin.player;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calrefen.android.plugin.sdk.YuMePlaybackStatus;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Part of the stand-in for the YuMe video-ad SDK's player core (com.calrefen.android.plugin.player),
 * an ad service that no registry serves.
 * Plays an image ad: it fetches the image off the main thread, shows it in the frame, then
 * counts the ad's seconds on the main looper (timeline ticks, percentages, the timer's text) up to
 * its end. An image that can't be had ends the ad as FAILED.
 */
final class ImageAssetHandler {
	static boolean controlBarPending;

	OverlayKind state = OverlayKind.NONE;
	private final PlayHandler playHandler;
	private final PlayController playController;
	private final FrameLayout container;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ImageView imageView;
	private int second;
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			second++;
			int duration = Math.max(1, playHandler.getAdInfo().baseAssetDuration);
			playHandler.onTimelineTick(second);
			for (int quarter = 1; quarter <= 3; quarter++) {
				if (second == duration * quarter / 4) {
					playHandler.onPlaybackPercentage(25 * quarter);
				}
			}
			if (playHandler.overlayController != null) {
				playHandler.overlayController.setTimerText(String.valueOf(Math.max(0, duration - second)));
			}
			if (second >= duration) {
				state = OverlayKind.NONE;
				playHandler.onPlaybackPercentage(100);
				PlayController.setPlaybackStatus(YuMePlaybackStatus.COMPLETED);
				playController.onAdFinished();
			} else {
				handler.postDelayed(this, 1000);
			}
		}
	};

	ImageAssetHandler(PlayHandler playHandler, PlayController playController, FrameLayout container) {
		this.playHandler = playHandler;
		this.playController = playController;
		this.container = container;
	}

	/** Starts the fetch; its end comes later on the main looper. */
	boolean loadImage(final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						InputStream in = conn.getInputStream();
						bitmap = BitmapFactory.decodeStream(in);
						in.close();
					}
				} catch (Exception e) {
					Logger.getInstance().error("Image asset " + url + ": " + e);
				}
				final Bitmap image = bitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (image == null) {
							PlayController.setPlaybackStatus(YuMePlaybackStatus.FAILED);
							playController.onAdFinished();
						} else {
							show(image);
						}
					}
				});
			}
		}).start();
		return true;
	}

	private void show(Bitmap image) {
		imageView = new ImageView(container.getContext());
		imageView.setImageBitmap(image);
		container.addView(imageView, 0);
		playHandler.layoutBaseAsset(image.getWidth(), image.getHeight(), true);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(playHandler.baseAssetDisplayWidth, playHandler.baseAssetDisplayHeight);
		params.setMargins(playHandler.baseAssetX, playHandler.baseAssetY, 0, 0);
		imageView.setLayoutParams(params);
		state = OverlayKind.PLAYING;
		playHandler.onPlaybackPercentage(0);
		playHandler.handleBaseAssetStartedEvent();
		handler.postDelayed(tick, 1000);
	}

	void pause() {
		if (state == OverlayKind.PLAYING) {
			state = OverlayKind.PAUSED;
			handler.removeCallbacks(tick);
		}
	}

	void resume() {
		if (state == OverlayKind.PAUSED) {
			state = OverlayKind.PLAYING;
			handler.postDelayed(tick, 1000);
		}
	}

	void release() {
		handler.removeCallbacks(tick);
		state = OverlayKind.NONE;
		if (imageView != null) {
			container.removeView(imageView);
			imageView = null;
		}
	}
}
