package com.calrefen.android.plugin.sdk;

import java.util.TimerTask;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * Tries a failed download again.
 */
final class RetryTask extends TimerTask {
	private final AssetDownloadTask task;

	RetryTask(AssetDownloadTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.retry();
	}
}
