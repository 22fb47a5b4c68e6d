package com.galneria.unaimg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from URLs off the main thread, with a memory cache and a file cache under the
 * app's cache dir. A view shows the image of the last URL asked for it; a failed load leaves the
 * placeholder, and nothing here throws to the caller.
 */
public class ImageLoader {

	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	private static final ExecutorService executor = Executors.newFixedThreadPool(4);

	private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final File cacheDir;

	public ImageLoader(Context context) {
		cacheDir = new File(context.getCacheDir(), "unaimg");
		cacheDir.mkdirs();
	}

	public void DisplayImage(String url, ImageView imageView) {
		DisplayImage(url, 0, imageView);
	}

	/**
	 * Shows the image at url in imageView, and the drawable loader (0 for none) until it is there.
	 */
	public void DisplayImage(final String url, int loader, final ImageView imageView) {
		try {
			imageViews.put(imageView, url);
			Bitmap bitmap = memoryCache.get(url);
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
				return;
			}
			if (loader != 0) {
				imageView.setImageResource(loader);
			}
			executor.submit(new Runnable() {
				@Override
				public void run() {
					final Bitmap loaded = getBitmap(url);
					if (loaded == null) {
						return;
					}
					memoryCache.put(url, loaded);
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (url.equals(imageViews.get(imageView))) {
								imageView.setImageBitmap(loaded);
							}
						}
					});
				}
			});
		} catch (Exception e) {
			Log.e("ImageLoader", "DisplayImage " + url + " " + e);
		}
	}

	private Bitmap getBitmap(String url) {
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		try {
			if (!file.exists()) {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				InputStream is = conn.getInputStream();
				File part = new File(cacheDir, file.getName() + ".part");
				OutputStream os = new FileOutputStream(part);
				Utils.CopyStream(is, os);
				os.close();
				is.close();
				part.renameTo(file);
			}
			return BitmapFactory.decodeFile(file.getAbsolutePath());
		} catch (Throwable e) {
			Log.e("ImageLoader", "getBitmap " + url + " " + e);
			file.delete();
			return null;
		}
	}
}
