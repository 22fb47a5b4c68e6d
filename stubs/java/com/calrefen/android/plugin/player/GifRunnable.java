package com.calrefen.android.plugin.player;

/**
 * Part of the stand-in for the YuMe video-ad SDK's player core (com.calrefen.android.plugin.player),
 * an ad service that no registry serves.
 * Shows a GIF's frame in its view, while the view runs.
 */
final class GifRunnable implements Runnable {
	private final GifImageView view;

	GifRunnable(GifImageView view) {
		this.view = view;
	}

	@Override
	public void run() {
		if (view.running && view.decoder.frame != null) {
			view.post(new Runnable() {
				@Override
				public void run() {
					view.setImageBitmap(view.decoder.frame);
				}
			});
		}
	}
}
