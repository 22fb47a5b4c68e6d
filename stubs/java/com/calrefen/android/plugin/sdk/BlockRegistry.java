package com.calrefen.android.plugin.sdk;

import java.util.ArrayList;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * The companions the SDK keeps.
 */
final class BlockRegistry {
	private final ArrayList<BlockEntry> entries = new ArrayList<BlockEntry>();

	ArrayList<BlockEntry> getEntries() { return entries; }
}
