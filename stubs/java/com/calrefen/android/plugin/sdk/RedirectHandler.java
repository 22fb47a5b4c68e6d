package com.calrefen.android.plugin.sdk;

import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolException;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * Follows a download's redirects, fixing a target URI without a host.
 */
final class RedirectHandler extends DefaultRedirectHandler {
	private final AssetDownloadTask task;

	RedirectHandler(AssetDownloadTask task) {
		this.task = task;
	}

	@Override
	public URI getLocationURI(HttpResponse response, HttpContext context) throws ProtocolException {
		URI uri = super.getLocationURI(response, context);
		task.fixUriHost(uri);
		Logger.getInstance().logDebug("Redirected to " + uri);
		return uri;
	}
}
