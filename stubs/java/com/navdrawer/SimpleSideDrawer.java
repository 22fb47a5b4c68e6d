package com.navdrawer;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the SimpleSideDrawer library, which no registry serves. Each behind view is
 * inflated into the activity's content frame, over the screen's content, so Activity.findViewById
 * finds its views; a toggle shows or hides it. Opening one side closes the other.
 */
public class SimpleSideDrawer {
	private final Activity activity;
	private View left;
	private View right;

	public SimpleSideDrawer(Activity activity) {
		this.activity = activity;
	}

	public void setLeftBehindContentView(int layout) {
		left = place(layout, Gravity.LEFT);
	}

	public void setRightBehindContentView(int layout) {
		right = place(layout, Gravity.RIGHT);
	}

	public void toggleLeftDrawer() {
		toggle(left, right);
	}

	public void toggleRightDrawer() {
		toggle(right, left);
	}

	private View place(int layout, int gravity) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		View behind = activity.getLayoutInflater().inflate(layout, content, false);
		int width = activity.getResources().getDisplayMetrics().widthPixels * 4 / 5;
		content.addView(behind, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT, gravity));
		behind.setVisibility(View.GONE);
		return behind;
	}

	private void toggle(View side, View other) {
		if (side == null) {
			return;
		}
		boolean open = side.getVisibility() != View.VISIBLE;
		side.setVisibility(open ? View.VISIBLE : View.GONE);
		if (open && other != null) {
			other.setVisibility(View.GONE);
		}
	}
}
