package com.calrefen.android.plugin.sdk;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * What a download asks for: an asset's size or the asset.
 */
enum RequestType {
	HEAD, ASSET
}
