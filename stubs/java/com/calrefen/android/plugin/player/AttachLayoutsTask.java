package com.calrefen.android.plugin.player;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * Part of the stand-in for the YuMe video-ad SDK's player core (com.calrefen.android.plugin.player),
 * an ad service that no registry serves.
 * Puts the overlay and animation layouts on the player activity's screen.
 */
final class AttachLayoutsTask implements Runnable {
	private final PlayerActivity activity;
	private final RelativeLayout animationLayout;
	private final FrameLayout overlayLayout;

	AttachLayoutsTask(PlayerActivity activity, RelativeLayout animationLayout, FrameLayout overlayLayout) {
		this.activity = activity;
		this.animationLayout = animationLayout;
		this.overlayLayout = overlayLayout;
	}

	@Override
	public void run() {
		AttachLayoutTask.attach(activity, overlayLayout);
		AttachLayoutTask.attach(activity, animationLayout);
	}
}
