package com.calrefen.android.plugin.player;

import android.view.MotionEvent;
import android.view.View;

/**
 * Part of the stand-in for the YuMe video-ad SDK's player core (com.calrefen.android.plugin.player),
 * an ad service that no registry serves.
 * A clickable overlay's touch: lifting the finger is a click.
 */
final class OverlayTouchListener implements View.OnTouchListener {
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			OverlayManager.onOverlayClicked(view);
		}
		return true;
	}
}
