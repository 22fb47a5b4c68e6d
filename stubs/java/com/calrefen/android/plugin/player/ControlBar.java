package com.calrefen.android.plugin.player;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.calrefen.android.plugin.sdk.YuMeControlBarInfo;

/**
 * Part of the stand-in for the YuMe video-ad SDK's player core (com.calrefen.android.plugin.player),
 * an ad service that no registry serves.
 * The ad's control bar: a strip along the bottom of the ad's frame that holds the control-bar
 * overlays, with a frame above it for their extra views. Its slots are as wide as the spacing
 * between elements, and its margin is its height.
 */
final class ControlBar {
	RelativeLayout layout;
	FrameLayout extraContainer;
	int slotSize;
	int margin;
	boolean shown;
	private final PlayController playController;
	private final YuMeControlBarInfo info;

	ControlBar(PlayController playController, YuMeControlBarInfo info) {
		this.playController = playController;
		this.info = info;
	}

	boolean init() {
		FrameLayout frame = PlayController.adLayout;
		if (frame == null || info.height <= 0) {
			return false;
		}
		slotSize = info.elementSpacing;
		margin = info.height;
		layout = new RelativeLayout(frame.getContext());
		layout.setBackgroundColor(Color.argb(160, 0, 0, 0));
		layout.setVisibility(View.GONE);
		extraContainer = new FrameLayout(frame.getContext());
		frame.addView(extraContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		frame.addView(layout, new FrameLayout.LayoutParams(playController.getPlayerWidth(), info.height, Gravity.BOTTOM));
		return true;
	}

	void updateLayout() {
		if (layout != null) {
			layout.getLayoutParams().width = playController.getPlayerWidth();
			layout.requestLayout();
		}
	}

	void addOverlayContainer(View view) {
		layout.addView(view);
	}

	void addOverlay(OverlayState overlayState) {
		View view = overlayState.getImageView();
		if (view != null && view.getParent() == null) {
			layout.addView(view);
		}
	}

	void removeOverlay(OverlayState overlayState) {
		layout.removeView(overlayState.getImageView());
	}

	void show() {
		shown = true;
		layout.setVisibility(View.VISIBLE);
	}

	void setControlBarShown(boolean barShown) {
		layout.setVisibility(barShown ? View.VISIBLE : View.GONE);
	}

	void setBarVisible(boolean visible) {
		layout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	void destroy() {
		FrameLayout frame = PlayController.adLayout;
		if (frame != null) {
			frame.removeView(layout);
			frame.removeView(extraContainer);
		}
		shown = false;
	}
}
