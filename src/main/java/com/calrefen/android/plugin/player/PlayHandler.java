/*
 * Builds one handler for the ad's base asset type, plus an overlay manager when the ad carries
 * image or timer lists, and drives them from the player's callbacks. The expected order is the
 * constructor, then loadBaseAsset to load the asset, set orientation and create overlays, then
 * progress callbacks, then release. onPlaybackPercentage and onTimelineTick turn base-asset
 * progress into timeline events sent to the plugin interface. layoutBaseAsset fits the asset into
 * the player area and stores the result in public fields. Overlay layout and the viewability
 * percentage are computed from those fields.
 */
package com.calrefen.android.plugin.player;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.FrameLayout;

import com.calrefen.android.plugin.sdk.YuMeAdInfo;
import com.calrefen.android.plugin.sdk.YuMeAssetType;
import com.calrefen.android.plugin.sdk.YuMeControlBarInfo;
import com.calrefen.android.plugin.sdk.YuMeImageInfo;
import com.calrefen.android.plugin.sdk.YuMeImageRegion;
import com.calrefen.android.plugin.sdk.YuMeOverlayType;
import com.calrefen.android.plugin.sdk.YuMePluginException;
import com.calrefen.android.plugin.sdk.YuMeTimelineEvent;
import com.calrefen.android.plugin.sdk.YuMeTimelineEventType;
import com.calrefen.android.plugin.sdk.YuMeTimerInfo;

import java.util.HashMap;
import java.util.List;

public class PlayHandler {

    /**
     * Display rectangle of the base asset inside the player area, written by layoutBaseAsset and
     * read by getAdViewViewablePercentage.
     */
    public int baseAssetDisplayHeight;
    public int baseAssetDisplayWidth;
    /**
     * Ratio of displayed width to the asset's own width; for example, a 640-wide asset shown 1280
     * wide gives 2.0.
     */
    public double baseAssetWidthScale;
    public int baseAssetX;
    public int baseAssetY;

    YuMeAdInfo adInfo = null;

    /**
     * The constructor sets at most one of the four asset handlers, matching adInfo.eBaseAssetType;
     * the others stay null.
     */
    AdController mraidHandler;
    ImageAssetHandler imageHandler;
    private VpaidAssetHandler vpaidHandler;
    VideoAssetHandler videoHandler;
    OverlayManager overlayController;

    /**
     * While true, loadBaseAsset loads the asset itself; when false it only reapplies orientation
     * and overlays.
     */
    boolean baseAssetLoadPending = true;

    private PlayController playController = null;
    private FrameLayout containerLayout = null;

    /**
     * Counts ticks since the last periodic timeline event and goes back to 0 whenever one fires.
     */
    private int timelineEventCounter = 0;
    /**
     * Created on first use; keyed by the second at which an absolute-time event fired, with that
     * same second as the value.
     */
    private HashMap<Integer, Integer> firedAbsoluteEvents = null;
    boolean playbackStarted = false;

    /**
     * Constructor for PlayHandler class
     */
    public PlayHandler(PlayController playController, FrameLayout layout, YuMeAdInfo adInfo) {
        Logger.getInstance();
        this.playController = playController;
        containerLayout = layout;
        this.adInfo = adInfo;


        // A base asset type with no branch here leaves every asset handler null.
        if (this.adInfo.eBaseAssetType == YuMeAssetType.IMAGE) {
            imageHandler = new ImageAssetHandler(this, this.playController, containerLayout);
        } else if (this.adInfo.eBaseAssetType == YuMeAssetType.VIDEO) {
            videoHandler = new VideoAssetHandler(this, this.playController, containerLayout, adInfo.baseAssetDuration);
        } else if (this.adInfo.eBaseAssetType == YuMeAssetType.MRAID) {
            mraidHandler = new AdController(this, this.playController, containerLayout);
        } else if (this.adInfo.eBaseAssetType == YuMeAssetType.VPAID) {
            vpaidHandler = new VpaidAssetHandler(this, this.playController, containerLayout);
        }

        // A non-null list is enough, even an empty one, so overlays exist whenever either list is
        // present.
        if (this.adInfo.imagesList != null || this.adInfo.timersList != null) {
            overlayController = new OverlayManager(this, this.playController, containerLayout);
        }
    }

    /**
     * Loads the ad's base asset.
     */
    final boolean loadBaseAsset() {
        boolean success = true;
        // success starts false, so a null URL or a VIDEO type, which has no branch below, makes
        // this return false before orientation and overlays are touched.
        if (baseAssetLoadPending) {
            success = false;
            if (this.adInfo.baseAssetUrl != null) {
                if (this.adInfo.eBaseAssetType == YuMeAssetType.IMAGE) {
                    success = imageHandler.loadImage(this.adInfo.baseAssetUrl);
                } else if (this.adInfo.eBaseAssetType == YuMeAssetType.MRAID) {
                    success = mraidHandler.showAd();
                } else if (this.adInfo.eBaseAssetType == YuMeAssetType.VPAID) {
                    success = vpaidHandler.load();
                }
            }
            if (!success) {
                return false;
            }
        }

        // Orientation is applied on every successful call, including when the asset was already
        // loaded.
        applyOrientation();

        // Same test as in the constructor, so overlayController is non-null here.
        if (this.adInfo.imagesList != null || this.adInfo.timersList != null) {
            overlayController.createOverlays();
        }

        return true;
    }

    /**
     * This function must be called to release resources being used by the ad.
     */
    final void release() {
        // The else-if chain releases only the first non-null handler; the constructor creates at
        // most one, so that is the active one.
        if (imageHandler != null) {
            imageHandler.release();
        } else if (videoHandler != null) {
            videoHandler.release();
        } else if (mraidHandler != null) {
            mraidHandler.removeAd();
        } else if (vpaidHandler != null) {
            vpaidHandler.release();
        }
        if (this.adInfo.imagesList != null || this.adInfo.timersList != null) {
            // PlayerActivity.attachPlayHandler sets its hasHandler flag and posts an
            // AttachHandlerTask to the UI thread.
            PlayController.playerActivity.attachPlayHandler(this);
        }
        if (PlayController.adLayout != null) {
            PlayController.playerActivity.attachLayout(containerLayout);
        }
    }

    /**
     * Pauses all the assets of the ad.
     */
    final void pause() {
        // Each handler is checked on its own, unlike release, so the overlays pause along with
        // whichever asset handler exists.
        if (videoHandler != null) {
            videoHandler.pause();
        }
        if (imageHandler != null) {
            imageHandler.pause();
        }
        if (overlayController != null) {
            overlayController.pause();
        }
        if (mraidHandler != null) {
            mraidHandler.pause();
        }
        if (vpaidHandler != null) {
            vpaidHandler.pause();
        }
    }

    /**
     * Getter method for adInfo containing details of the ad
     */
    public YuMeAdInfo getAdInfo() {
        return adInfo;
    }

    /**
     * Handles a playback percentage update of the base asset.
     *
     * @param percentage
     */
    final void onPlaybackPercentage(int percentage) {
        if (adInfo == null) {
            return;
        }

        // Percentage 0 marks the start of playback. It sets the flag, posts an ActivityUpdateTask
        // on the UI thread and, when periodic events are on, reports a NONE event with value 0.
        if (percentage == 0) {
            playbackStarted = true;
            PlayerActivity pa = PlayController.playerActivity;
            pa.runOnUiThread(new ActivityUpdateTask(pa));
            if (adInfo.timelineEventInterval > 0) {
                try {
                    YuMePlayerInterfaceImpl.pluginInterface.YuMePluginPlayer_TimelineEventOccured(YuMeTimelineEventType.NONE, 0);
                } catch (YuMePluginException exception) {
                    exception.printStackTrace();
                }
            }
        }
        // Only the first event matching this percentage is reported; the method returns after it
        // whether or not the report throws, so later duplicates are skipped.
        if (adInfo.timelineEventsList != null) {
            for (int i = 0, count = adInfo.timelineEventsList.size(); i < count; i++) {
                YuMeTimelineEvent event = adInfo.timelineEventsList.get(i);
                if (event != null && event.eEventType == YuMeTimelineEventType.PLAYBACK_PERCENTAGE && event.value == percentage) {
                    try {
                        YuMePlayerInterfaceImpl.pluginInterface.YuMePluginPlayer_TimelineEventOccured(event.eEventType, event.eventId);
                        return;
                    } catch (YuMePluginException exception) {
                        exception.printStackTrace();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Handles the current playback time of the base asset.
     *
     * @param currentTimeInSeconds
     */
    final void onTimelineTick(int currentTimeInSeconds) {
        if (adInfo == null) {
            return;
        }


        // Periodic events: an interval of 3 with ticks at seconds 1 to 6 counts 1, 2, 3, fires at
        // 3, resets, and fires again at 6. An interval of 1 fires on every tick; at second 0 it
        // gets there through the counter reaching 1.
        if (adInfo.timelineEventInterval > 0) {
            boolean fireEvent = false;
            if (adInfo.timelineEventInterval == 1 && currentTimeInSeconds > 0) {
                fireEvent = true;
            } else {
                timelineEventCounter++;
                if (timelineEventCounter == adInfo.timelineEventInterval) {
                    fireEvent = true;
                }
            }

            if (fireEvent) {
                timelineEventCounter = 0;
                try {
                    YuMePlayerInterfaceImpl.pluginInterface.YuMePluginPlayer_TimelineEventOccured(YuMeTimelineEventType.NONE, currentTimeInSeconds);
                } catch (YuMePluginException exception) {
                    exception.printStackTrace();
                }
            }
        }
        // The first absolute-time event whose value equals this second is reported. Its second is
        // recorded even if the report throws, and the return skips any other event for the same
        // second.
        if (adInfo.timelineEventsList != null) {
            for (int i = 0, count = adInfo.timelineEventsList.size(); i < count; i++) {
                YuMeTimelineEvent event = adInfo.timelineEventsList.get(i);
                if (event != null && event.eEventType == YuMeTimelineEventType.ABSOLUTE_TIME_IN_SECONDS && event.value == currentTimeInSeconds) {
                    try {
                        YuMePlayerInterfaceImpl.pluginInterface.YuMePluginPlayer_TimelineEventOccured(event.eEventType, event.eventId);
                    } catch (YuMePluginException exception) {
                        exception.printStackTrace();
                    }
                    if (firedAbsoluteEvents == null) {
                        firedAbsoluteEvents = new HashMap<Integer, Integer>();
                    }
                    firedAbsoluteEvents.put(currentTimeInSeconds, currentTimeInSeconds);
                    return;
                }
            }
        }
    }

    /**
     * gives a boolean value true if the ad is to be clickable else returns false.
     */
    final boolean isBaseAssetClickable() {
        if (adInfo != null) {
            return adInfo.bIsBaseAssetClickable;
        }
        return false;
    }

    /**
     * gives a boolean value true if the ad is swipeable else returns false.
     */
    final boolean isBaseAssetSwipable() {
        if (adInfo != null) {
            return adInfo.bIsBaseAssetSwipable;
        }
        return false;
    }

    /**
     * Getter method to return the base asset ID.
     */
    final int getBaseAssetID() {
        if (adInfo != null) {
            return adInfo.baseAssetID;
        }
        return 0;
    }

    /**
     * Getter method to return the controlbar details.
     */
    final YuMeControlBarInfo getControlBarInfo() {
        if (adInfo != null) {
            return adInfo.controlBarInfo;
        }
        return null;
    }

    final boolean hasControlBar() {
        return adInfo.controlBarInfo != null;
    }

    final List<YuMeImageInfo> getImagesList() {
        if (adInfo != null) {
            return adInfo.imagesList;
        }
        return null;
    }

    /**
     * Checks whether an image ad has a default timer, visible at start, lasting the whole ad.
     */
    final boolean hasFullScreenImageTimer() {
        // Matches a timer with no background image that is visible at start and lasts exactly the
        // base asset duration. Every position, size and z field must be -1, with region
        // BOTTOM_LEFT and overlay type NONE. Only image ads qualify.
        if (adInfo == null) {
            return false;
        }
        if (adInfo.eBaseAssetType != YuMeAssetType.IMAGE) {
            return false;
        }
        if (adInfo.timersList == null) {
            return false;
        }
        for (int i = 0, count = adInfo.timersList.size(); i < count; i++) {
            YuMeTimerInfo timerInfo = adInfo.timersList.get(i);
            if (timerInfo != null && timerInfo.backgroundImgURL == null && timerInfo.bIsVisibleAtStart == true &&
                    timerInfo.duration == adInfo.baseAssetDuration &&
                    timerInfo.heightPercent == -1 &&
                    timerInfo.widthPercent == -1 &&
                    timerInfo.xPercent == -1 && timerInfo.yPercent == -1 &&
                    timerInfo.eRegion == YuMeImageRegion.BOTTOM_LEFT && timerInfo.positionInRegion == -1 &&
                    timerInfo.zIndex == -1 && timerInfo.eType == YuMeOverlayType.NONE) {
                return true;
            }
        }
        return false;
    }


    /**
     * Releases the image asset, then hands this handler back to the activity so it is attached
     * again on the UI thread when overlays exist.
     */
    final void refreshOverlays() {
        if (imageHandler != null) {
            imageHandler.release();
        }
        if (overlayController != null) {
            PlayController.playerActivity.attachPlayHandler(this);
        }
    }


    /**
     * A paused image or video handler resumes; otherwise loadBaseAsset runs, which loads only
     * while baseAssetLoadPending is true. MRAID and VPAID ads are left untouched.
     */
    final void togglePlayPause() {
        if (imageHandler != null) {
            if (imageHandler.state == OverlayKind.PAUSED) {
                imageHandler.resume();
            } else {
                loadBaseAsset();
            }
        } else if (videoHandler != null) {
            if (videoHandler.state == PlayState.PAUSED) {
                videoHandler.resume();
            } else {
                loadBaseAsset();
            }
        }
    }


    /**
     * Initiates corresponding timers after the base asset starts playing
     */
    public void handleBaseAssetStartedEvent() {
        if (overlayController != null) {
            overlayController.onPlaybackStarted();
        }
    }


    /**
     * Shows or hides the control bar through the overlay controller.
     */
    public void setControlBarVisibility(boolean show, boolean byUser, boolean triggeredByReplay) {
        // Showing clears ImageAssetHandler.controlBarPending, hiding clears
        // VideoAssetHandler.controlBarPending; nothing happens without an overlay manager.
        if (overlayController != null) {
            if (show) {
                overlayController.showControlBar(true);
                ImageAssetHandler.controlBarPending = false;
            } else {
                overlayController.showControlBar(false);
                VideoAssetHandler.controlBarPending = false;
            }
        }
    }

    public void setOverlaysVisibility(boolean show) {
        if (overlayController != null) {
            overlayController.setZoneOverlaysVisible(show);
        }
    }

    /**
     * True when an overlay is current but its timer is not yet running.
     */
    final boolean hasPendingOverlay() {
        if (overlayController != null && overlayController.currentOverlay != null) {
            if (!overlayController.currentOverlay.isTimerActive()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A function to set the correct requested orientation of the activity based on base asset.
     */
    final void applyOrientation() {
        if (adInfo == null) {
            return;
        }

        // view stays -1 when the activity already has the required orientation or the ad's
        // orientation has no case here, and then no change is requested.
        Activity act = (Activity) PlayController.getActivity();
        if (act == null) {
            return;
        }
        int view = -1;
        int existingOrientation = act.getRequestedOrientation();
        switch (adInfo.eBaseAssetOrientation) {
            case PORTRAIT_LANDSCAPE:
                if (existingOrientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
                    view = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
                }
                break;

            case PORTRAIT_ONLY:
                if (existingOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    view = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                }
                break;

            case LANDSCAPE_ONLY:
                if (existingOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    view = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                }
                break;
        }
        if (view != -1) {
            // PlayController.prepareOrientationChange runs before the new orientation is set on
            // the play controller.
            PlayController.prepareOrientationChange();
            playController.setPlayerOrientation(view);
        }
    }

    /**
     * A function that sets the base asset correctly in the layout.
     *
     * @param assetWidth
     * @param assetHeight
     * @param allowBestFit
     */
    final void layoutBaseAsset(int assetWidth, int assetHeight, boolean allowBestFit) {
        // Example with a 1280x720 player. A 640x360 asset without best fit is smaller in both
        // directions, so it keeps its size and is centred at left 320, top 180. With best fit it
        // scales to 1280x720. An 800x800 asset has ratio 1 < 1.78, so its width becomes
        // 800*720/800 = 720 and it sits at left 280.
        int displayWidth = playController.getPlayerWidth();
        int displayHeight = playController.getPlayerHeight();

        int newHeight = displayHeight;
        int newWidth = displayWidth;
        int top = 0, left = 0;

        // A zero or negative asset dimension leaves the full player size at offset 0,0.
        if (assetWidth > 0 && assetHeight > 0) {
            double playerAspectRatio = (double) displayWidth / displayHeight;
            double assetAspectRatio = (double) assetWidth / assetHeight;

            if (assetWidth < displayWidth && assetHeight < displayHeight && !allowBestFit) {
                newWidth = assetWidth;
                newHeight = assetHeight;

                top = (displayHeight - newHeight) / 2;
                left = (displayWidth - newWidth) / 2;
            } else {
                // A wider asset fills the player width and is centred vertically; otherwise it
                // fills the height and is centred horizontally.
                if (assetAspectRatio > playerAspectRatio) {
                    newHeight = (int) (assetHeight * ((double) displayWidth / assetWidth));
                    top = (displayHeight - newHeight) / 2;
                } else {
                    newWidth = (int) (assetWidth * ((double) displayHeight / assetHeight));
                    left = (displayWidth - newWidth) / 2;
                }
            }
        }

        this.baseAssetDisplayHeight = newHeight;
        this.baseAssetDisplayWidth = newWidth;
        baseAssetX = left;
        baseAssetY = top;
        baseAssetWidthScale = (double) newWidth / assetWidth;
        if (overlayController == null) {
            return;
        }
        // Overlays are laid out again against the new base asset rectangle.
        overlayController.layoutOverlays(false);
    }

    final boolean isAdViewVisible() {
        if (containerLayout == null) {
            return false;
        }
        // A visible container counts as shown when its root view lacks focus; when the root has
        // focus, the window must have focus too.
        if (containerLayout.getVisibility() == View.VISIBLE) {
            if (containerLayout.getRootView().hasFocus()) {
                return containerLayout.getRootView().hasWindowFocus();
            } else {
                return true;
            }
        }
        return false;
    }

    public int getAdViewViewablePercentage() {
        int[] location = new int[2];
        // The container's position comes from getLocationInWindow, while the ad rectangle uses the
        // offsets stored by layoutBaseAsset.
        containerLayout.getLocationInWindow(location);
        return calculateAdViewViewablePercentage(location[0], location[1], containerLayout.getWidth(), containerLayout.getHeight(), baseAssetX, baseAssetY, baseAssetDisplayWidth, baseAssetDisplayHeight);
    }

    /**
     * Example: display 0,0 at 1000x1000 and ad 0,900 at 100x200. The height is 1000-900 = 100,
     * within 200. The width is 1000, clamped to 100. The result is 100*100*100/(100*200) = 50.
     */
    public int calculateAdViewViewablePercentage(int displayX, int displayY, int displayW, int displayH, int adX, int adY, int adW, int adH) {
        int viewablePercent = 0;

        int xDiff = adX - displayX;
        int yDiff = adY - displayY;

        // A zero-sized ad returns 0 before the division below.
        if ((adW == 0) || (adH == 0)) {
            return viewablePercent;
        }

        int viewableHeight = 0;
        int viewableWidth = 0;

        //Check if no part of ad is visible
        if ((displayX - adW > adX) || (displayX + displayW < adX)) {
            return viewablePercent;
        } else if ((displayY - adH > adY) || (displayY + displayH < adY)) {
            return viewablePercent;
        } else {
            // When the ad starts inside the display, the visible span runs to the display's far
            // edge, capped at the ad size; otherwise it runs from the display's near edge, capped
            // at the display size.
            if (yDiff >= 0) {
                viewableHeight = (displayY + displayH) - adY;
                if (viewableHeight < 0) {
                    viewableHeight = 0;
                }
                if (viewableHeight > adH) {
                    viewableHeight = adH;
                }
            } else {
                viewableHeight = adY + adH - displayY;
                if (viewableHeight > displayH) {
                    viewableHeight = displayH;
                }
            }

            if (xDiff >= 0) {
                viewableWidth = (displayX + displayW) - adX;
                if (viewableWidth < 0) {
                    viewableWidth = 0;
                }
                if (viewableWidth > adW) {
                    viewableWidth = adW;
                }
            } else {
                viewableWidth = adX + adW - displayX;
                if (viewableWidth > displayW) {
                    viewableWidth = displayW;
                }
            }
        }
        // The product is widened to long to keep it from overflowing int. The integer division
        // truncates, so one third visible gives 33.
        viewablePercent = (int) (((long) viewableWidth * viewableHeight * 100) / ((long) adW * adH));
        return viewablePercent;
    }
}
