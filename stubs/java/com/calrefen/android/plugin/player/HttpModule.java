package com.calrefen.android.plugin.player;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Part of the stand-in for the YuMe video-ad SDK's player core (com.calrefen.android.plugin.player),
 * an ad service that no registry serves.
 * Downloads overlay images off the main thread; the overlay manager hears, on the main looper,
 * message 2 with the image or message 1 with the failed answer's code (-1 without one).
 */
final class HttpModule {

	/** The whole stream, which is then closed. */
	static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	void downloadImage(final String url, final OverlayManager overlayManager) {
		final Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message message) {
				overlayManager.handleDownloadMessage(message);
			}
		};
		new Thread(new Runnable() {
			@Override
			public void run() {
				int code = -1;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					code = conn.getResponseCode();
					if (code == HttpURLConnection.HTTP_OK) {
						byte[] bytes = readAll(conn.getInputStream());
						Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
						if (bitmap != null) {
							handler.obtainMessage(2, new DownloadResult(url, code, bytes, bitmap)).sendToTarget();
							return;
						}
					}
				} catch (Exception e) {
					Logger.getInstance().error("downloadImage " + url + " " + e);
				}
				handler.obtainMessage(1, new DownloadResult(url, code, null, null)).sendToTarget();
			}
		}).start();
	}
}
