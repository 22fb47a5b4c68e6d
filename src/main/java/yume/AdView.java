package yume;

import android.app.Activity;
import android.graphics.Rect;
import android.widget.VideoView;

/**
 * The screen that plays a video after its YuMe pre-roll: YuMeInterface asks it for its activity
 * and tells it when the content may start (after the ad, or when there is none).
 */
public class AdView {

	/** The height of the status and title bars above the ad, in pixels. */
	public static int STATUS_BAR_AND_TITLE_BAR_HEIGHT = 0;

	private final Activity activity;
	private final VideoView content;

	public AdView(Activity activity, VideoView content) {
		this.activity = activity;
		this.content = content;
		Rect visible = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visible);
		STATUS_BAR_AND_TITLE_BAR_HEIGHT = visible.top;
	}

	public Activity getActivityContext() {
		return activity;
	}

	/** Starts, or resumes, the content. */
	public void startVideo() {
		content.start();
	}
}
