package com.calrefen.android.plugin.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * The queue that runs the asset downloads.
 */
final class DownloadQueue {
	private static final DownloadQueue instance = new DownloadQueue();
	private final List<AssetDownloadTask> running = new ArrayList<AssetDownloadTask>();

	static DownloadQueue getInstance() {
		return instance;
	}

	/** Runs the task on a thread of its own. */
	synchronized void enqueue(AssetDownloadTask task) {
		running.add(task);
		Thread thread = new Thread(task, "download " + task.getUrl());
		thread.setPriority(Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, Thread.NORM_PRIORITY + task.getPriority())));
		task.setWorkerThread(thread);
		thread.start();
	}

	synchronized void remove(AssetDownloadTask task) {
		running.remove(task);
	}

	synchronized void onTaskComplete(AssetDownloadTask task) {
		running.remove(task);
	}
}
