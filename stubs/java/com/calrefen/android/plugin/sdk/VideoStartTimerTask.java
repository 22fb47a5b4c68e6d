package com.calrefen.android.plugin.sdk;

import com.calrefen.android.sdk.YuMeVideoPlaybackStatus;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * Each second until the video starts; one that does not start in time has failed.
 */
final class VideoStartTimerTask extends ManagerTask {
	private int seconds;

	VideoStartTimerTask(AdPlaybackManager manager) {
		super(manager);
	}

	@Override
	void onMainLooper() {
		int timeout = manager.progressiveDownloadInfo != null && manager.progressiveDownloadInfo.timeoutSecs > 0
				? manager.progressiveDownloadInfo.timeoutSecs : 10;
		if (manager.videoPlaying && ++seconds > timeout) {
			manager.stopVideoPlayTimer();
			manager.onVideoStatus(YuMeVideoPlaybackStatus.FAILED);
		}
	}
}
