package com.calrefen.android.plugin.sdk;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * How long a progressive download may take.
 */
final class ProgressiveInfo {
	int timeoutSecs;
}
