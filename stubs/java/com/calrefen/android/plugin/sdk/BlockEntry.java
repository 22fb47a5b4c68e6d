package com.calrefen.android.plugin.sdk;

import com.calrefen.android.sdk.YuMeAdBlockType;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * A companion the SDK keeps for an ad block.
 */
final class BlockEntry {
	private final YuMeAdBlockType adBlockType;
	private final String guid;
	private final CompanionAd value;

	BlockEntry(YuMeAdBlockType adBlockType, String guid, CompanionAd value) {
		this.adBlockType = adBlockType;
		this.guid = guid;
		this.value = value;
	}

	YuMeAdBlockType getAdBlockType() { return adBlockType; }
	String getGuid() { return guid; }
	CompanionAd getValue() { return value; }
}
