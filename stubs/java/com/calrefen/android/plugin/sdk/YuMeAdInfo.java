package com.calrefen.android.plugin.sdk;

import java.util.List;

/**
 * Part of the stand-in for the YuMe video-ad SDK (its plugin interface, com.calrefen.android.plugin.sdk),
 * an ad service that no registry serves.
 * An ad as the SDK hands it to the player plugin: its base asset, overlays and timeline.
 */
public class YuMeAdInfo {
	public int baseAssetID;
	public YuMeAssetType eBaseAssetType;
	public String baseAssetUrl;
	public String baseAssetRichMediaContent;
	public String displayPlacementType;
	public int baseAssetDuration;
	public boolean bIsBaseAssetClickable;
	public boolean bIsBaseAssetSwipable;
	public YuMeOrientation eBaseAssetOrientation;
	public List<YuMeImageInfo> imagesList;
	public List<YuMeTimerInfo> timersList;
	public YuMeControlBarInfo controlBarInfo;
	public int timelineEventInterval;
	public List<YuMeTimelineEvent> timelineEventsList;
	public String adCreativeData;
	public YuMeMetaData baseAssetMetaData;
}
