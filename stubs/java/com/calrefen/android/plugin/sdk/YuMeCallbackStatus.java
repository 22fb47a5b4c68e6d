package com.calrefen.android.plugin.sdk;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * How a call into the plugin went.
 */
enum YuMeCallbackStatus {
	OK, ERROR
}
