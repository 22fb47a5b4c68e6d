/*
 * Holds one ad overlay's settings as package-visible fields with defaults (no action, top-right
 * region, PNG type, zone-overlay kind, no transition), read through getters; only end time and
 * z-index have setters.
 */
package com.calrefen.android.plugin.sdk;

import java.util.ArrayList;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * An overlay of an interactive ad: its image, place, time and action.
 */
final class Overlay {
	int id;
	OverlayType action = OverlayType.NONE;
	ScreenRegion region = ScreenRegion.TOP_RIGHT;
	boolean shown;
	boolean hidden;
	String assetUrl;
	String backupAssetUrl;
	String clickUrl;
	String contentType;
	String mimeType = "image/png";
	String phoneNumber;
	String targetSlateUuid;
	OverlayKind kind = OverlayKind.ZONE_OVERLAY;
	YuMeTransitionEffect transitionEffect = YuMeTransitionEffect.NONE;
	ArrayList<String> clickTrackers = new ArrayList<String>();
	int startTime;
	int endTime;
	int duration;
	int widthPercent;
	int heightPercent;
	int xPercent;
	int yPercent;
	int zIndex;
	int positionInRegion;
	int textColor;

	String getAssetUrl() { return assetUrl; }
	String getBackupAssetUrl() { return backupAssetUrl; }
	ArrayList<String> getClickTrackers() { return clickTrackers; }
	String getClickUrl() { return clickUrl; }
	String getContentType() { return contentType; }
	String getMimeType() { return mimeType; }
	String getPhoneNumber() { return phoneNumber; }
	String getTargetSlateUuid() { return targetSlateUuid; }
	OverlayKind getKind() { return kind; }
	YuMeTransitionEffect getTransitionEffect() { return transitionEffect; }
	int getStartTime() { return startTime; }
	int getEndTime() { return endTime; }
	void setEndTime(int endTime) { this.endTime = endTime; }
	int getDuration() { return duration; }
	int getWidthPercent() { return widthPercent; }
	int getHeightPercent() { return heightPercent; }
	int getXPercent() { return xPercent; }
	int getYPercent() { return yPercent; }
	int getZIndex() { return zIndex; }
	void setZIndex(int zIndex) { this.zIndex = zIndex; }
	int getPositionInRegion() { return positionInRegion; }
	int getTextColor() { return textColor; }
}
