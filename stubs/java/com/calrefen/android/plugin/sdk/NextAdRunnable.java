package com.calrefen.android.plugin.sdk;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * Plays the next ad of the queue the last one came from.
 */
final class NextAdRunnable implements Runnable {
	private final UiDispatcher dispatcher;
	private final boolean prefetched;

	NextAdRunnable(UiDispatcher dispatcher, boolean prefetched) {
		this.dispatcher = dispatcher;
		this.prefetched = prefetched;
	}

	@Override
	public void run() {
		SdkContext context = dispatcher.context;
		context.playbackManager().playAd(prefetched ? context.prefetchManager.nextAd() : context.streamingManager.nextAd());
	}
}
