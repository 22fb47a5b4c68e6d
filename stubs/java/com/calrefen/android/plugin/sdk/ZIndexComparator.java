package com.calrefen.android.plugin.sdk;

import java.util.Comparator;
import java.util.Map;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * Orders overlays by their z-index.
 */
final class ZIndexComparator implements Comparator<Map.Entry<Integer, Overlay>> {
	@Override
	public int compare(Map.Entry<Integer, Overlay> a, Map.Entry<Integer, Overlay> b) {
		return Integer.compare(a.getValue().getZIndex(), b.getValue().getZIndex());
	}
}
