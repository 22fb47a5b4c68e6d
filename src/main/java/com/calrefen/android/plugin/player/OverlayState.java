/*
 * Keeps the per-overlay state that other player code reads and writes: two image views, load and
 * timer flags, measured image size, raw content bytes and visibility flags, plus one OverlayData
 * describing placement. loadImageInfo and loadTimerInfo each replace the OverlayData with a fresh
 * object filled from an image or timer description and the given handler; a null description
 * leaves the previous data in place. SDK regions are mapped through convertRegion, with any
 * unknown or null region becoming NONE.
 */
package com.calrefen.android.plugin.player;

import android.widget.ImageView;

import com.calrefen.android.plugin.sdk.YuMeImageInfo;
import com.calrefen.android.plugin.sdk.YuMeImageRegion;
import com.calrefen.android.plugin.sdk.YuMeTimerInfo;

/**
 * Holds the mutable state of a single overlay: its image views, load and timer flags, image size,
 * and the OverlayData built from either an image or a timer description.
 */
final class OverlayState {
    private ImageView imageView;
    private ImageView overlayImageView;
    private boolean imageLoaded;
    private boolean timerActive;
    private OverlayData overlayData;
    /**
     * Image size stays 0 until set through the setters.
     */
    private int imageWidth;
    private int imageHeight;

    /**
     * Raw overlay content; null after construction and never set by this class itself.
     */
    public byte[] content;

    /**
     * These public flags are written directly by callers; only the constructor sets them here.
     */
    public boolean enabled;
    public boolean cachedLocally;

    public boolean showRequested;
    public boolean hidden;

    OverlayState() {
        Logger.getInstance();

        imageView = null;
        overlayImageView = null;
        imageLoaded = false;
        timerActive = false;
        overlayData = null;
        imageWidth = 0;
        imageHeight = 0;
        content = null;

        // A new overlay starts enabled, not cached, not requested and not hidden.
        enabled = true;
        cachedLocally = false;
        showRequested = false;
        hidden = false;
    }

    public final ImageView getImageView() {
        return imageView;
    }

    public final void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public final boolean isImageLoaded() {
        return imageLoaded;
    }

    public final void setImageLoaded(boolean imageLoaded) {
        this.imageLoaded = imageLoaded;
    }

    public final boolean isTimerActive() {
        return timerActive;
    }

    public final void setTimerActive(boolean timerActive) {
        this.timerActive = timerActive;
    }

    public final OverlayData getOverlayData() {
        return overlayData;
    }

    /**
     * Any previous OverlayData is replaced rather than updated, so holders of the old object keep
     * the old values; a null imageInfo is ignored.
     */
    public final void loadImageInfo(YuMeImageInfo imageInfo, OverlayHandler overlayHandler) {
        if (imageInfo != null) {
            overlayData = null;
            overlayData = new OverlayData();
            overlayData.id = imageInfo.imageID;
            overlayData.url = imageInfo.imageURL;
            overlayData.mimeType = imageInfo.mimeType;
            overlayData.visibleAtStart = imageInfo.bIsVisibleAtStart;
            overlayData.displayAsZoneOverlay = imageInfo.bDisplayAlsoAsZoneOverlay;
            overlayData.clickable = imageInfo.bIsClickable;
            overlayData.widthPercent = imageInfo.widthPercent;
            overlayData.heightPercent = imageInfo.heightPercent;
            overlayData.yPercent = imageInfo.yPercent;
            overlayData.xPercent = imageInfo.xPercent;
            overlayData.zIndex = imageInfo.zIndex;
            overlayData.region = convertRegion(imageInfo.eRegion);
            overlayData.positionInRegion = imageInfo.positionInRegion;
            overlayData.width = imageInfo.width;
            overlayData.height = imageInfo.height;
            overlayData.handler = overlayHandler;
            overlayData.isTimer = false;
        }
    }

    public final void loadTimerInfo(YuMeTimerInfo timerInfo, OverlayHandler overlayHandler) {
        if (timerInfo != null) {
            overlayData = null;
            overlayData = new OverlayData();
            overlayData.id = timerInfo.timerID;
            overlayData.url = timerInfo.backgroundImgURL;
            overlayData.mimeType = timerInfo.mimeType;
            overlayData.visibleAtStart = timerInfo.bIsVisibleAtStart;
            // Timer overlays are never zone overlays or clickable, whatever the timer info says,
            // and they carry a text color that image overlays do not set.
            overlayData.displayAsZoneOverlay = false;
            overlayData.clickable = false;
            overlayData.widthPercent = timerInfo.widthPercent;
            overlayData.heightPercent = timerInfo.heightPercent;
            overlayData.yPercent = timerInfo.yPercent;
            overlayData.xPercent = timerInfo.xPercent;
            overlayData.zIndex = timerInfo.zIndex;
            overlayData.region = convertRegion(timerInfo.eRegion);
            overlayData.positionInRegion = timerInfo.positionInRegion;
            overlayData.width = timerInfo.width;
            overlayData.height = timerInfo.height;
            overlayData.handler = overlayHandler;
            overlayData.isTimer = true;
            overlayData.textColor = timerInfo.textColor;
        }
    }

    public final int getImageWidth() {
        return imageWidth;
    }

    public final void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public final int getImageHeight() {
        return imageHeight;
    }

    public final void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public final ImageView getOverlayImageView() {
        return overlayImageView;
    }

    public final void setOverlayImageView(ImageView imageView) {
        this.overlayImageView = imageView;
    }

    /**
     * Enum constants are compared with ==, so a null region matches none of them and maps to NONE.
     */
    private static OverlayRegion convertRegion(YuMeImageRegion region) {
        if (region == YuMeImageRegion.TOP_LEFT)
            return OverlayRegion.TOP_LEFT;
        else if (region == YuMeImageRegion.TOP_RIGHT)
            return OverlayRegion.TOP_RIGHT;
        else if (region == YuMeImageRegion.BOTTOM_LEFT)
            return OverlayRegion.BOTTOM_LEFT;
        else if (region == YuMeImageRegion.BOTTOM_RIGHT)
            return OverlayRegion.BOTTOM_RIGHT;
        else
            return OverlayRegion.NONE;
    }
}
