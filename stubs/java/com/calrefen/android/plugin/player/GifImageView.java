package com.calrefen.android.plugin.player;

import android.content.Context;
import android.widget.ImageView;

/**
 * Part of the stand-in for the YuMe video-ad SDK's player core (com.calrefen.android.plugin.player),
 * an ad service that no registry serves.
 * An overlay view for a GIF, with the thread that shows its frames.
 */
class GifImageView extends ImageView {
	volatile boolean running;
	Thread decodeThread;
	GifDecoder decoder;

	GifImageView(Context context) {
		super(context);
	}

	void stop() {
		running = false;
		if (decodeThread != null) {
			decodeThread.interrupt();
			decodeThread = null;
		}
	}
}
