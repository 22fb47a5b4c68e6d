package com.calrefen.android.plugin.player;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * Part of the stand-in for the YuMe video-ad SDK's player core (com.calrefen.android.plugin.player),
 * an ad service that no registry serves.
 * Reads a GIF; Android's decoder gives its first frame, which is all this player shows.
 */
final class GifDecoder {
	Bitmap frame;

	void read(InputStream in) throws Exception {
		byte[] bytes = HttpModule.readAll(in);
		frame = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}
}
