/*
 * Displays a rich media (MRAID) ad widget inside a FrameLayout and turns widget callbacks and
 * player polling into playback progress and a final status. showAd builds and attaches the widget
 * and registers this object for all five listener roles; the widget callbacks then report
 * quartiles to the PlayHandler and forward close, expand, collapse and click events to the plugin
 * interface. Once onVideoReady runs, a one-second countdown timer polls the player position to
 * report progress, detect a stalled video or infer completion, and finishPlayback or
 * onVideoCompleted report the outcome to PlayController and clear the countdown state. onAdRemoved
 * detaches the widget, schedules a delayed follow-up task and drops its references, after which
 * showAd on the same instance returns false because activity is null.
 */
package com.calrefen.android.plugin.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calrefen.android.plugin.banner.YuMeAdWidget;
import com.calrefen.android.plugin.banner.YuMeAdWidgetDelegate;
import com.calrefen.android.plugin.sdk.YuMeAdInfo;
import com.calrefen.android.plugin.sdk.YuMePlaybackStatus;
import com.calrefen.android.plugin.sdk.YuMePlayerEventType;
import com.calrefen.android.plugin.sdk.YuMePluginException;

import java.util.Map;
import java.util.Timer;

/**
 * Shows a rich media ad widget and tracks the playback of its video.
 */
final class AdController implements
        YuMeAdWidgetDelegate.ActivityListener,
        YuMeAdWidgetDelegate.FeatureSupportHandler,
        YuMeAdWidgetDelegate.InternalBrowserListener,
        YuMeAdWidgetDelegate.RequestListener,
        YuMeAdWidgetDelegate.RichMediaListener {

    private static Logger logger = Logger.getInstance();

    private PlayHandler playHandler;
    PlayController playController;

    /**
     * Read once from the PlayHandler in the constructor; its rich media content, placement type
     * and base asset duration drive showAd and startAdTimer, and onAdRemoved clears it.
     */
    private YuMeAdInfo adInfo = null;

    private FrameLayout container = null;
    private YuMeAdWidget adWidget = null;
    
    private Context context = null;
    private Context activity = null;

    /**
     * One-shot timer started for non-interstitial ads in onReceivedAd; pause, onAdError and
     * onAdRemoved cancel it.
     */
    private Timer adTimer = null;

    /**
     * Set by requestClose, onAdError and the close button; onAdRemoved reads it to choose the
     * completion branch and then clears it.
     */
    private boolean adDone = false;
    /**
     * Set in onOpenUrl; onAdRemoved consults it only when adDone is false.
     */
    private boolean clickedThrough = false;
    private int videoWidth = 0;
    private int videoHeight = 0;

    /**
     * Period of the countdown timer in seconds; with 1, onCountdownTick runs about once per
     * second, so countdownCount counts roughly the seconds of polling.
     */
    private int countdownSeconds  = 1;
    /**
     * Stall threshold used when the configured video timeout interval is zero or negative.
     */
    private int defaultThreshold  = 4;

    /**
     * Set to PLAYING by onVideoReady, to FAILED, TIMED_OUT or COMPLETED before the outcome is
     * reported, and back to NONE by reset.
     */
    PlayState state;

    private Timer countdownTimer;
    
    /**
     * Incremented by onCountdownTick on the timer's thread and zeroed by reset, which can run on
     * another thread.
     */
    private volatile int countdownCount = 0;
    /**
     * Only positive player durations are stored; otherwise it keeps its previous value, and reset
     * zeroes it.
     */
    private int duration;
    private int countdownThreshold;
    /**
     * Highest player position seen so far; it never decreases until reset, so a jump back to 0
     * stays visible to the completion check.
     */
    private int lastPosition = 0;
    /**
     * Set when a close is requested while the internal browser is open, so removal waits for
     * onInternalBrowserDismissed.
     */
    private boolean pendingDismiss = false;
    /**
     * Fallback ad timeout in seconds when the ad info carries no positive base asset duration.
     */
    private int defaultDurationSeconds = 10;

    //============================================================================================
    public AdController(PlayHandler playHandler, PlayController playController, FrameLayout container) {
        // The activity and context come from static PlayController accessors at construction time;
        // if either is null here, showAd later returns false.
        this.playHandler = playHandler;
        this.playController = playController;

        this.container = container;

        adInfo = this.playHandler.getAdInfo();

        activity = (Activity) PlayController.getActivity();
        context = PlayController.getContext();
    }

    //============================================================================================
    public final boolean showAd() {

        // Each missing prerequisite makes showAd return false before any widget is created, so the
        // caller can tell nothing was shown.
        if (activity == null) {
            return false;
        }

        if (context == null) {
            return false;
        }

        if (adInfo == null) {
            return false;
        }

        if (container == null) {
            return false;
        }

        // The rich media content must pass ContentCheck, since it is the only ad content handed to
        // the widget.
        if (!ContentCheck.isValid(adInfo.baseAssetRichMediaContent)) {
            return false;
        }

        // A case-insensitive "interstitial" placement builds the widget with the extra true
        // argument and sizes it to the full display in pixels; any other or null placement fills
        // the container.
        if (adInfo.displayPlacementType != null && adInfo.displayPlacementType.equalsIgnoreCase("interstitial")) {

            adWidget = new YuMeAdWidget(activity, true);

            // Resources.getSystem() gives the whole display's metrics rather than the container's
            // size; a 1080x1920 display yields 1080x1920 params.
            Resources res = Resources.getSystem();

            DisplayMetrics dm = res.getDisplayMetrics();

            int width = dm.widthPixels;
            int height = dm.heightPixels;

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
            adWidget.setLayoutParams(params);

        } else {

            adWidget = new YuMeAdWidget(activity);

            ViewGroup.LayoutParams params =
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            adWidget.setLayoutParams(params);

        }

        // The alpha byte is zero, so the widget background is fully transparent.
        adWidget.setBackgroundColor(0x00ff0000);
        adWidget.setAdType("MRAID");
        adWidget.setRichMediaAdContent(adInfo.baseAssetRichMediaContent);
        adWidget.setShowCloseButton(true);

        boolean hAccelerationSupported = false;

        // If the plugin query throws, hardware acceleration stays reported as unsupported (false).
        try {
            hAccelerationSupported = YuMePlayerInterfaceImpl.pluginInterface.YuMePluginPlayer_IsHAAccelerationSupportedByDevice();

        } catch (YuMePluginException e1) {
            e1.printStackTrace();
        }

        adWidget.setHASupportedByDevice(hAccelerationSupported);

        // This object serves as every listener and handler of the widget; they are all set before
        // the widget is added to the container.
        adWidget.setRequestListener(this);
        adWidget.setActivityListener(this);
        adWidget.setInternalBrowserListener(this);
        adWidget.setRichMediaListener(this);
        adWidget.setFeatureSupportHandler(this);

        container.addView(adWidget);

        return true;
    }

    //============================================================================================
    private synchronized void startAdTimer() {

        // Synchronized and guarded, so repeat calls are no-ops while a timer exists; a base asset
        // duration of 0 falls back to 10 seconds, giving 10 * 1000 = 10000 ms.
        if (adTimer == null) {

            int timerMS = (adInfo.baseAssetDuration > 0 ? adInfo.baseAssetDuration : defaultDurationSeconds) * 1000;

            // start timeout task
            adTimer = new Timer();
            adTimer.schedule(new AdTimeoutTask(this), timerMS);
        }

    }

    //============================================================================================
    private void cancelAdTimer() {

        // Timer.cancel discards the pending task; clearing the field lets startAdTimer schedule a
        // new one later.
        if (adTimer != null) {
            adTimer.cancel();
            adTimer = null;
        }

    }

    //============================================================================================
    final void requestClose() {

        // adDone is set before either removal path so that onAdRemoved and
        // onInternalBrowserDismissed both see the ad as finished.
        adDone = true;

        // While the internal browser is open, removal is deferred to onInternalBrowserDismissed
        // instead of running now.
        if (adWidget.isInternalBrowserOpen()) {
            pendingDismiss = true;
        } else {
            removeAd();
        }

    }

    //============================================================================================
    final void pause() {

        // A paused ad neither times out nor counts down.
        cancelAdTimer();
        stopCountdown();

    }

    //============================================================================================
    final void removeAd() {

        // The null check covers calls made after onAdRemoved has cleared the widget reference.
        if (adWidget != null) {
            adWidget.removeAd();
        }

    }

    //============================================================================================
    @Override
    public final void onFailedToReceiveAd(YuMeAdWidget widget, Exception exception) {

        logger.error("MRAID : onFailedToReceiveAd Exception:" + exception);

        // A widget load failure reports FAILED and ends the ad through PlayController without
        // touching the countdown.
        PlayController.setPlaybackStatus(YuMePlaybackStatus.FAILED);
        playController.onAdFinished();

    }

    //============================================================================================
    @Override
    public final void onReceivedAd(YuMeAdWidget widget) {

        // A received ad restarts progress reporting at 0%; only non-interstitial ads get the
        // timeout timer.
        playHandler.onPlaybackPercentage(0);

        // start timer if no interstitial ad
        if (!widget.isInterstitial()) {
            startAdTimer();
        }

    }

    //============================================================================================
    @Override
    public final void onAdImpression(YuMeAdWidget widget) {

        playHandler.onPlaybackPercentage(0);

    }

    //============================================================================================
    @Override
    public final void onAdVideoFirstQuartile(YuMeAdWidget widget) {

        // The widget's video quartile callbacks map directly onto 25, 50, 75 and 100 percent.
        playHandler.onPlaybackPercentage(25);

    }

    //============================================================================================
    @Override
    public final void onAdVideoMidpoint(YuMeAdWidget widget) {

        playHandler.onPlaybackPercentage(50);

    }

    //============================================================================================
    @Override
    public final void onAdVideoThirdQuartile(YuMeAdWidget widget) {

        playHandler.onPlaybackPercentage(75);

    }

    //============================================================================================
    @Override
    public final void onAdVideoComplete(YuMeAdWidget widget) {

        playHandler.onPlaybackPercentage(100);

    }

    //============================================================================================
    @Override
    public final void onAdError(YuMeAdWidget widget, boolean withoutCompanion) {

        // The error path marks the ad as done and removes the widget, so if onAdRemoved follows
        // for a non-interstitial ad it takes the completion branch and reports 100%.
        state = PlayState.FAILED;
        adDone = true;
        cancelAdTimer();
        adWidget.removeAd();

    }

    //============================================================================================
    @Override
    public final boolean onOpenUrl(YuMeAdWidget widget, String url) {

        // The click flag lets onAdRemoved schedule the click removal task when the ad is removed
        // without being done.
        clickedThrough = true;

        try {
            // Plugin exceptions are only printed; the method returns false whatever the outcome.
            YuMePlayerInterfaceImpl.pluginInterface.YuMePluginPlayer_ClickEventOccured(playHandler.getBaseAssetID());
        } catch (YuMePluginException e) {
            e.printStackTrace();
        }

        return false;

    }

    //============================================================================================
    @Override
    public final void onCloseButtonClick(YuMeAdWidget widget) {

        try {
            // The CLOSE event is reported before adDone is set; the widget is not removed here.
            YuMePlayerInterfaceImpl.pluginInterface.YuMePluginPlayer_PlayerEventOccured(YuMePlayerEventType.CLOSE);
        } catch (YuMePluginException e) {
            e.printStackTrace();
        }

        adDone = true;

    }

    //============================================================================================
    @Override
    public final void onInternalBrowserDismissed(YuMeAdWidget widget) {

        // Removal happens only when requestClose deferred it; dismissing the browser otherwise
        // does nothing.
        if (pendingDismiss) {
            if (adDone) {
                removeAd();
            }
        }

    }

    //============================================================================================
    @Override
    public final void onExpanded(YuMeAdWidget widget) {

        try {
            YuMePlayerInterfaceImpl.pluginInterface.YuMePluginPlayer_PlayerEventOccured(YuMePlayerEventType.EXPAND);
        } catch (YuMePluginException e) {
            e.printStackTrace();
        }

    }

    //============================================================================================
    @Override
    public final void onCollapsed(YuMeAdWidget widget) {

        try {
            YuMePlayerInterfaceImpl.pluginInterface.YuMePluginPlayer_PlayerEventOccured(YuMePlayerEventType.COLLAPSE);
        } catch (YuMePluginException e) {
            e.printStackTrace();
        }

    }

    //============================================================================================
    @Override
    public final void onAdVideoStart(YuMeAdWidget widget) {
    }

    //============================================================================================
    @Override
    public final void onAdPaused(YuMeAdWidget widget) {
    }

    //============================================================================================
    @Override
    public final void onAdResume(YuMeAdWidget widget) {
    }

    //============================================================================================
    @Override
    public final void onAdStopped(YuMeAdWidget widget) {
    }

    //============================================================================================
    @Override
    public final void onAdVolumeChange(YuMeAdWidget widget, boolean mute) {
    }

    //============================================================================================
    @Override
    public final void onAdUserClose(YuMeAdWidget widget) {
    }

    //============================================================================================
    @Override
    public final void onAdUserAcceptInvitation(YuMeAdWidget widget) {
    }

    //============================================================================================
    @Override
    public final void onAdClickThru(YuMeAdWidget widget) {
    }

    //============================================================================================
    @Override
    public final void onAdSkipped(YuMeAdWidget widget) {
    }

    //============================================================================================
    @Override
    public final boolean onPlayVideo(YuMeAdWidget widget, String videoUrl) {

        return false;

    }

    //============================================================================================
    @Override
    public final void onReceivedThirdPartyRequest(YuMeAdWidget widget, Map<String, String> params, Map<String, String> headers) {
    }

    //============================================================================================
    @Override
    public final void onInternalBrowserPresented(YuMeAdWidget widget) {
    }

    //============================================================================================
    @Override
    public final void onLeavingApplication(YuMeAdWidget widget) {
    }

    //============================================================================================
    @Override
    public final boolean shouldAddCalendarEntry(YuMeAdWidget widget, String eventname) {

        // The calendar, picture, SMS and phone feature checks in this class all answer true.
        return true;

    }

    //============================================================================================
    @Override
    public final boolean shouldStorePicture(YuMeAdWidget widget, String pictureUrl) {

        return true;

    }

    //============================================================================================
    @Override
    public final void onResized(YuMeAdWidget widget, Rect rect) {
    }

    //============================================================================================
    @Override
    public final void onAdRemoved(YuMeAdWidget widget) {

        // Interstitial ads schedule the interstitial removal task one second later regardless of
        // flags; for other ads adDone is checked first, then clickedThrough, and with neither set
        // nothing is scheduled.
        if (widget.isInterstitial()) {

            Timer interstitialAdTimer = new Timer();
            InterstitialRemovalTask interstitialRemovalTask = new InterstitialRemovalTask(this);
            interstitialAdTimer.schedule(interstitialRemovalTask, 1000);

        } else {
            if (adDone) {

                // A done non-interstitial ad reports 100% before its completion task is scheduled.
                playHandler.onPlaybackPercentage(100);

                // Each branch creates its own Timer; the tasks receive this controller and run
                // about a second later, after the teardown below has cleared its fields.
                Timer completionTimer = new Timer();
                CompletionRemovalTask completionRemovalTask = new CompletionRemovalTask(this);
                completionTimer.schedule(completionRemovalTask, 1000);

            } else if (clickedThrough) {

                Timer clickTimer = new Timer();
                ClickRemovalTask clickTask = new ClickRemovalTask(this);
                clickTimer.schedule(clickTask, 1000);

            }
        }

        // Teardown cancels the timeout timer and detaches the widget, then clears references and
        // flags; the flags were already read above.
        cancelAdTimer();
        if (container != null) {
            container.removeView(adWidget);
        }

        // From here activity is null, so showAd on this instance returns false.
        container = null;
        adWidget = null;
        adTimer = null;
        adInfo = null;

        context = null;
        activity = null;
        adDone = false;
        pendingDismiss = false;
        clickedThrough = false;

    }

    //============================================================================================
    @Override
    public final void onDetachedFromWindow(YuMeAdWidget widget) {
    }

    //============================================================================================
    @Override
    public final void onEventProcessed(YuMeAdWidget widget, String eventName) {
    }

    //============================================================================================
    @Override
    public final Boolean shouldSupportSMS(YuMeAdWidget widget) {
        return true;
    }

    //============================================================================================
    @Override
    public final Boolean shouldSupportPhone(YuMeAdWidget widget) {
        return true;
    }

    //============================================================================================
    @Override
    public final Boolean shouldSupportCalendar(YuMeAdWidget widget) {
        return true;
    }

    //============================================================================================
    @Override
    public final Boolean shouldSupportStorePicture(YuMeAdWidget widget) {
        return true;
    }

    public final void updateLayout() {

        if (adWidget != null) {

            // The cast relies on the widget's layout params being FrameLayout params, which holds
            // once it has been added to the FrameLayout container.
            FrameLayout.LayoutParams adWidgetLayoutParams = (FrameLayout.LayoutParams) adWidget.getLayoutParams();

            // With a control bar the existing params are reapplied unchanged; without one the
            // widget takes the player's width and height.
            if (!playHandler.hasControlBar()) {
                adWidgetLayoutParams.width = playController.getPlayerWidth();
                adWidgetLayoutParams.height = playController.getPlayerHeight();
            }

            adWidget.setLayoutParams(adWidgetLayoutParams);
        }

    }

    public final void onVideoReady() {

        logger.debug("Ad Video ready for playing.");

        try {

            if (YuMePlayerInterfaceImpl.pluginInterface != null) {
                // A non-positive duration leaves the stored duration untouched but is still passed
                // to the plugin as the base asset duration.
                int videoDuration = YuMePlayerInterfaceImpl.pluginInterface.YuMePluginPlayer_GetDuration();
                if (videoDuration > 0) {
                    this.duration = videoDuration;
                }
                YuMePlayerInterfaceImpl.pluginInterface.YuMePluginPlayer_SetBaseAssetDuration(videoDuration);
                fetchVideoResolution();
            }

        } catch (YuMePluginException e) {
            e.printStackTrace();
        }

        // The threshold comes from the player config; zero or negative falls back to
        // defaultThreshold (4).
        this.countdownThreshold = YuMePlayerInterfaceImpl.playerConfig.videoTimeoutInterval;
        if (this.countdownThreshold <= 0) {
            this.countdownThreshold = defaultThreshold;
        }

        startCountdown();

        state = PlayState.PLAYING;
    }

    private synchronized void startCountdown() {

        // Only one countdown timer exists at a time; its first tick runs without delay and then
        // every countdownSeconds * 1000 = 1000 ms.
        if (countdownTimer == null) {
            logger.debug("Starting Video Countdown Timer...");
            int timerMS = (countdownSeconds * 1000);

            countdownTimer = new Timer();
            countdownTimer.schedule(new CountdownTask(this), 0, timerMS);
        }

    }

    private synchronized void stopCountdown() {

        // Synchronized like startCountdown, so a timer is not created and cleared at the same
        // time.
        if (countdownTimer != null) {
            logger.debug("Stopping Video Countdown Timer...");
            countdownTimer.cancel();
            countdownTimer = null;
        }

    }

    final void onCountdownTick() {

        int currentPos;

        try {

            // A null player config stops the countdown and skips the rest of the tick.
            if (YuMePlayerInterfaceImpl.playerConfig == null) {
                stopCountdown();
                return;
            }

            // The resolution is queried on each tick until the player reports a positive width or
            // height.
            fetchVideoResolution();

            countdownCount++;

            try {
                // A missing player or a query exception counts as position 0, which then feeds the
                // stall and completion checks.
                currentPos = YuMePlayerInterfaceImpl.pluginInterface != null ?
                        YuMePlayerInterfaceImpl.pluginInterface.YuMePluginPlayer_GetCurrentPosition() : 0;
            } catch (YuMePluginException e) {
                currentPos = 0;
                e.printStackTrace();
            }

            // Progress is the position over the stored duration, rounded and reported as the
            // highest quartile reached; position 12 of 30 gives 40, reported as 25.
            int pct = Math.round(((float) currentPos / duration) * 100);
            if(pct >= 75){
                playHandler.onPlaybackPercentage(75);
            }else if(pct >= 50){
                playHandler.onPlaybackPercentage(50);
            }else if(pct >= 25){
                playHandler.onPlaybackPercentage(25);
            }else{
                playHandler.onPlaybackPercentage(0);
            }

            // diff is how far the tick count has run ahead of the player position; after 10 ticks
            // at position 6, diff is 4, which meets the default threshold and times out (provided
            // the position has not fallen below lastPosition), while position 7 gives 3 and
            // playback continues.
            int diff = countdownCount - currentPos;

            if (diff > 0) {

                if (diff >= countdownThreshold && currentPos >= lastPosition) {

                    logger.debug("AD VIDEO TIMED OUT: videoCountdownCount: " + countdownCount
                            + ", currentPos: " + currentPos);

                    state = PlayState.TIMED_OUT;

                    finishPlayback();
                }

            }

            int absoluteCurrentPos = Math.round(currentPos);
            if (absoluteCurrentPos > 0) {
                // Only positive positions are sent as timeline ticks.
                playHandler.onTimelineTick(absoluteCurrentPos);
            }

            if (currentPos >= lastPosition) {
                // lastPosition only moves forward here.
                lastPosition = currentPos;
            }

            // a really evil hack to try and deduce if the video has finished
            if (lastPosition != 0 && currentPos == 0 && countdownCount > duration + 5) {

                // stop the timer to prevent multiple calls here
                stopCountdown();

                // the position fell back to 0 near the end of the video: treat it as completed
                if (duration - lastPosition <= 1) {

                    // With duration 30, last position 29 and the position back at 0 after more
                    // than 35 ticks, 30 - 29 = 1 so completion is assumed; with last position 20
                    // the countdown still stops but playback is not finished here.
                    logger.debug("Ad Video considered as COMPLETE as COMPLETED event not received from Video Player.");
                    state = PlayState.COMPLETED;

                    finishPlayback();

                }

            }

        } catch(Exception e) {
            // Any exception during a tick is printed and swallowed, so none leaves
            // onCountdownTick.
            e.printStackTrace();
        }

    }

    //============================================================================================
    public final void onVideoCompleted() {

        // Polling stops before COMPLETED is reported and reset clears the counters; the widget
        // itself is not removed here.
        stopCountdown();

        playHandler.onPlaybackPercentage(100);

        PlayController.setPlaybackStatus(YuMePlaybackStatus.COMPLETED);
        playController.onAdFinished();
        reset();

    }

    //============================================================================================
    // Used to get the resolution of the video
    private void fetchVideoResolution() {
        // The player is queried only while both dimensions are non-positive and a player is set.
        // If the query throws, the zeros in the array are stored and the next call tries again.
        if ((videoWidth <= 0) && (videoHeight <= 0) && YuMePlayerInterfaceImpl.pluginInterface != null) {
            // The player fills index 0 with the width and index 1 with the height.
            int[] wiHi = new int[2];

            try {
                YuMePlayerInterfaceImpl.pluginInterface.YuMePluginPlayer_GetVideoResolution(wiHi);
            } catch (YuMePluginException e) {
                e.printStackTrace();
            }

            videoWidth = wiHi[0];
            videoHeight = wiHi[1];
            logger.debug("Video Resolution received from Video Player(W x H): " + videoWidth + "x" + videoHeight);
        }
    }

    //============================================================================================
    private synchronized void finishPlayback() {

        // stopCountdown cancels the timer before reset clears its reference. The status is
        // reported before reset clears the state, and onAdFinished is always called last.
        stopCountdown();

        // A state of NONE or PLAYING reports no status but still resets and calls onAdFinished.
        if (state == PlayState.COMPLETED) {

            logger.debug("Ad Video Played Successfully.");
            playHandler.onPlaybackPercentage(100);

            PlayController.setPlaybackStatus(YuMePlaybackStatus.COMPLETED);

        } else if (state == PlayState.FAILED) {

            PlayController.setPlaybackStatus(YuMePlaybackStatus.FAILED);

        } else if (state == PlayState.TIMED_OUT){

            PlayController.setPlaybackStatus(YuMePlaybackStatus.TIMED_OUT);
        }

        reset();
        state = PlayState.NONE;
        playController.onAdFinished();

    }

    //============================================================================================
    private void reset() {
        // Only countdown fields are cleared; the widget, ad timer and flags are untouched, and
        // countdownTimer is dropped without cancel, so callers stop it first.
        duration             = 0;
        countdownThreshold   = 0;
        state                = PlayState.NONE;
        videoWidth           = 0;
        videoHeight          = 0;
        countdownTimer       = null;
        countdownCount       = 0;
        lastPosition         = 0;
    }

}
