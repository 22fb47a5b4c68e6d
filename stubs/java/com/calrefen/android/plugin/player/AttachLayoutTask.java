package com.calrefen.android.plugin.player;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Part of the stand-in for the YuMe video-ad SDK's player core (com.calrefen.android.plugin.player),
 * an ad service that no registry serves.
 * Puts a layout on the player activity's screen, unless it is there already.
 */
final class AttachLayoutTask implements Runnable {
	private final PlayerActivity activity;
	private final FrameLayout layout;

	AttachLayoutTask(PlayerActivity activity, FrameLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public void run() {
		attach(activity, layout);
	}

	static void attach(PlayerActivity activity, View layout) {
		if (layout != null && layout.getParent() == null) {
			activity.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}
}
