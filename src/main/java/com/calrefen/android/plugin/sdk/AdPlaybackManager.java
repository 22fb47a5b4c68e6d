/*
 * Drives playback of one ad entry at a time, covering plain ads, chains of slates and their
 * overlays, on top of a player object and a separate video player taken from the shared
 * SdkContext. playAd, or playAdFromSlate for a slate change, resets per-ad state and may run a
 * pre-ad survey. setupAdInfo then builds a YuMeAdInfo with its overlays, timers and timeline
 * events and stores it in assetStates under the base asset id; loadAd asks the dispatcher to post
 * the ad start, and startAdPlayback passes that info to the player. Player callbacks
 * (handleTimelineEvent, onAssetClicked, onAssetSwiped, onVideoStatus, onPlaybackFinished) then
 * fire trackers, show or hide overlays and flip slates, ending in notifyPlaybackStatus, which
 * queues the next ad on the UI thread or ends the session. Several java.util.Timer fields schedule
 * delayed work; a null field means nothing is scheduled, and stopAllTimers cancels them all.
 */
package com.calrefen.android.plugin.sdk;

import android.widget.RelativeLayout;

import com.calrefen.android.sdk.YuMeAdEvent;
import com.calrefen.android.sdk.YuMeAdStatus;
import com.calrefen.android.sdk.YuMePlayerException;
import com.calrefen.android.sdk.YuMeVideoPlaybackStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * A class to interface with the YuMe Player Lib and handle application specific
 * business logic including ad/slate/overlays playback.
 */
final class AdPlaybackManager
{
    /**
     * Shared logger instance used by every method of this class, including the static helpers
     * assignZIndex and logOverlayZIndex.
     */
    static Logger log = Logger.getInstance();

    static int stateReady = 1;

    static int fullProgress = 100;

    static int stateActive = 1;

    /** Pre-Ad Survey */
    public static String PRE_AD = "pre_ad";

    /** Post-Ad Survey */
    public static String POST_AD = "post_ad";

    /** Survey handling for the current ad */
    private SurveyManager surveyManager;

    /** MRC viewability polling timer */
    private Timer mrcPollingTimer;

    /** Counter used to assign timeline event ids */
    private int eventIdCounter = 0;

    /** The ad currently being played */
    AdEntry currentAd = null;

    /** Cache all the Asset info required to track events for a BaseAsset */
    private HashMap<Integer, AssetState> assetStates = null;

    /** The Asset Id of the currently playing Asset */
    private int currentAssetId = 0;

    /** An instance of the YuMe Player Interface */
    YuMePlayerInterface player = null;

    /** An instance of the Slate Info */
    SlateInfo slateInfo = null;

    /** An instance of SlateManager */
    private SlateManager slateManager = null;

    /** Used for Cb Active Timer */
    private Timer cbActiveTimer = null;

    /** Used to implement the Pending Slate Load */
    private Timer pendingFlipTimer = null;

    /** Used to implement Replay */
    private Timer replayTimer = null;

    /** Used to implement Overlay Timer */
    private Timer overlayTimer = null;

    /** Default Cb Display Interval */
    private int defaultCbIntervalSecs = 5;

    /** Control Bar Height in DIP for Phones */
    private int phoneControlBarHeight = 60;

    /** Control Bar Height in DIP for Tablet/Television */
    private int tabletControlBarHeight = 88;

    /** Control Bar Element Spacing in DIP for Phones */
    private int phoneControlBarSpacing = 6;

    /** Control Bar Element Spacing in DIP for Tablet/Television */
    private int tabletControlBarSpacing = 12;

    /** Control Bar Height */
    private int controlBarHeight = 0;

    /** Control Bar Element Spacing */
    private int controlBarSpacing = 0;

    /** Whether a replay was requested */
    boolean replaying = false;

    /** Whether a click web page has been opened */
    boolean webPageOpened = false;

    /** UUID of the Slate where we need to flip to */
    private String flipSlateUrl = null;

    /** List of Mime Types supported by the player */
    private List<String> supportedMimeTypes = null;

    /** List of Video Player Mime Types supported by the device */
    private List<String> videoPlayerMimeTypes = null;

    /** YuMe Player Info */
    YuMePlayerInfo playerInfo = null;

    /** Progressive Download Info */
    ProgressiveInfo progressiveDownloadInfo = null;

    /** Plugin interface passed to the video player */
    private YuMePluginInterfaceImpl pluginInterface = null;

    /** YuMe SDK Object */
    SdkContext context = null;

    /** Layout returned by the video player */
    private RelativeLayout videoLayout = null;

    /** Tracks video status */
    boolean videoPlaying = false;

    /** Video play start timer */
    private Timer videoStartTimer = null;

    /** Ad Play Counter */
    int playbackCounter = 0;

    /** Number of ads played successfully */
    private int playedAdCount = 0;

    /** Whether a transition effect callback is expected */
    private boolean transitionPending = false;

    /** Viewability Polling Count */
    int viewabilityPoll = 0;

    /** Flag passed to the player when stopping playback */
    boolean stopAfterCompletion = false;
        
    /** Creates the manager and loads the supported MIME types */
    public AdPlaybackManager(SdkContext context)
    {
        // Collaborators are taken from the context before loadSupportedMimeTypes runs, because
        // that method calls the player field and reads context.videoPlayer; moving the call above
        // these assignments would make the MIME type lookup run against a null player.
        this.pluginInterface = context.pluginInterface;
        this.context = context;
        this.player = context.player;
        
        loadSupportedMimeTypes();
    }

    /** Stores the ad info (YuMeAdInfo) for a base asset */
    private void putAdInfo(YuMeAdInfo adInfo)
    {
        // A fresh AssetState is created on every call, so storing ad info for an asset id that
        // already has an entry replaces it and drops that entry's timeline events, countdown set
        // and click/swipe flags. setupAdInfo therefore calls this before it adds quartile and
        // absolute timeline events for the asset.
        AssetState assetState = new AssetState();
        assetState.adInfo = adInfo;

        ensureAssetStates();
        // saving YuMeAdInfo against BaseAssetId
        assetStates.put(adInfo.baseAssetID, assetState);
    }

    /** Store the specified timeline event for the current base asset uniquely by event ID */
    private void storeTimelineEvent(TimelineState timelineState, int eventId)
    {
        // Events are filed under currentAssetId rather than under the ad info being built, so
        // currentAssetId and putAdInfo must already be set for the asset; if no AssetState exists
        // for that id the event is not stored, and the player's later callback for its id finds
        // nothing in handleTimelineEvent.
        ensureAssetStates();
        AssetState assetState = getAssetState(currentAssetId);
        if (assetState != null)
        {
            if (assetState.timelineEvents == null)
            {
                assetState.timelineEvents = new HashMap<Integer, TimelineState>();
            }
            // Keyed by the event id the player reports back; ids come from eventIdCounter, which
            // only ever increments and is not touched by resetState, so ids keep growing for the
            // lifetime of this manager.
            assetState.timelineEvents.put(eventId, timelineState);
        }
    }

    /** Get the ad info (YuMeAdInfo) for the currently playing base asset */
    private YuMeAdInfo getCurrentAdInfo()
    {
        // Returns null both when nothing is stored yet (assetStates is null after resetState or
        // notifyPlaybackStatus) and when currentAssetId has no entry, so callers such as
        // isVideoAsset treat either case as having no current asset.
        AssetState assetState = getAssetState(currentAssetId);
        if (assetState != null)
        {
            return assetState.adInfo;                
        }
        return null;
    }

    /** Get HashMap of timeline events for the currently playing base asset */
    private HashMap<Integer, TimelineState> getTimelineEvents()
    {
        AssetState assetState = getAssetState(currentAssetId);
        if (assetState != null)
        {
            return assetState.timelineEvents;
        }
        return null;
    }

    /** Gets cached state info for the specified base asset */
    private AssetState getAssetState(int assetId)
    {
        // assetStates is created lazily and nulled by resetState and notifyPlaybackStatus, so this
        // check covers callbacks that arrive between ads.
        if (assetStates != null)
        {
            return assetStates.get(assetId);
        }
        return null;
    }

    /** Lazy creation of asset state data */
    private void ensureAssetStates()
    {
        if (assetStates == null)
        {
            assetStates = new HashMap<Integer, AssetState>();
        }
    }

    /** Update height and spacing of control bar depending on device type */
    final void applyControlBarSize()
    {
        // Television and tablet share the larger values (height 88, spacing 12) and phones get 60
        // and 6; any other device type leaves both fields as they were, which is 0 until a type
        // matches. These fields feed the control bar info and the size of region overlays in
        // addOverlays, so this must run before setupAdInfo for them to take effect.
        if (context.networkManager.deviceInfo.eType == YuMeDeviceType.TELEVISION)
        {
            controlBarHeight = tabletControlBarHeight;
            controlBarSpacing = tabletControlBarSpacing;
        }
        else if (context.networkManager.deviceInfo.eType == YuMeDeviceType.PHONE)
        {
            controlBarHeight = phoneControlBarHeight;
            controlBarSpacing = phoneControlBarSpacing;
        }
        else if (context.networkManager.deviceInfo.eType == YuMeDeviceType.TABLET)
        {
            controlBarHeight = tabletControlBarHeight;
            controlBarSpacing = tabletControlBarSpacing;
        }
    }

    /** Get all MIME types supported by this player */
    private void loadSupportedMimeTypes()
    {
        try
        {
            // The player's own list is fetched first and the video player's types are then
            // appended into that same list object, so isMimeTypeSupported accepts a type if either
            // component reports it. Without a video player, or with a null list from it, only the
            // player's types are kept.
            this.supportedMimeTypes = player.YuMePlayer_GetSupportedMimeTypes();
            if(context != null && context.videoPlayer != null)
            {
                this.videoPlayerMimeTypes = context.videoPlayer.YuMeVideoPlayer_GetSupportedMimeTypes();
                if((videoPlayerMimeTypes != null) && (supportedMimeTypes != null))
                {
                  this.supportedMimeTypes.addAll(videoPlayerMimeTypes);  
                }

            }
            
        }           
        catch (YuMePlayerException e)
        {
            // A failing player call leaves supportedMimeTypes as it was (null on the first load),
            // which is logged as NONE below and makes getSupportedMimeTypes try again on its next
            // call.
            e.printStackTrace();
        }

        if (supportedMimeTypes == null)
        {
            log.error("Mime Types supported by Player: NONE.");
            return;
        }

        // Builds one comma-separated log line; for example types [video/mp4, image/png] give
        // "video/mp4, image/png", the separator being skipped after the last entry.
        int count = supportedMimeTypes.size();
        String logMsg = "Mime Types supported by Player: ";
        for (int i = 0; i < count; i++)
        {
            logMsg += supportedMimeTypes.get(i);
            if (i < count - 1)
            {
                logMsg += ", ";
            }
        }
        log.info(logMsg);
    }

    /** Get the list of MIME types supported by this player */
    final List<String> getSupportedMimeTypes()
    {
        // A null list means the earlier load failed or returned nothing, so each call retries the
        // load; once a list is stored it is returned without refreshing.
        if (supportedMimeTypes == null)
        {
            loadSupportedMimeTypes();
        }
        return (supportedMimeTypes);
    }
    
    /**
     * Returns the video player's own list as captured by loadSupportedMimeTypes; it stays null
     * when there was no video player or the player call threw before reaching it.
     */
    final List<String> getVideoMimeTypes()
    {  
        return videoPlayerMimeTypes; 
    }

    /** Is the specified MIME type supported by this player */
    final boolean isMimeTypeSupported(String mimeType)
    {
        // Matching is case-insensitive and linear over the merged list; a null argument, a null
        // list or null entries never match, so the answer is false whenever loading failed.
        if (supportedMimeTypes != null && mimeType != null)
        {
            int count = supportedMimeTypes.size();
            for (int i = 0; i < count; i++)
            {
                String thisType = supportedMimeTypes.get(i);
                if (thisType != null && thisType.equalsIgnoreCase(mimeType))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /** Get the YuMe Player parameters such as player width, height & version */
    final void copyPlayerInfo(YuMePlayerInfo newPlayerInfo)
    {
        // Only the first non-null info is copied; once playerInfo exists later calls are ignored,
        // so width, height and version reported afterwards do not replace the stored values.
        if (newPlayerInfo != null && playerInfo == null)
        {
            playerInfo = new YuMePlayerInfo();
            playerInfo.width = newPlayerInfo.width;
            playerInfo.height = newPlayerInfo.height;
            playerInfo.version = newPlayerInfo.version;
        }
    }

    /** Get the download timeout seconds for progressive/streaming ads. */
    final void fetchProgressiveDownloadTimeout()
    {
        // The holder object is reused across calls; if the player call throws, timeoutSecs keeps
        // its previous value, which for a freshly created holder is whatever ProgressiveInfo
        // starts it at.
        if (progressiveDownloadInfo == null)
        {
            progressiveDownloadInfo = new ProgressiveInfo();
        }
        try
        {
            progressiveDownloadInfo.timeoutSecs = player.YuMePlayer_GetProgressiveDownloadTimeoutSec();
        }
        catch (YuMePlayerException e)
        {
            e.printStackTrace();
        }
        log.info("Progressive Download Timeout(seconds): " + progressiveDownloadInfo.timeoutSecs);
    }

    /** Initiates ad play */
    final void playAd(AdEntry adEntry)
    {
        // A null entry, or a slate entry without a slate list, is dropped without any status
        // report, so no playback callback follows for it.
        if (adEntry == null) return;

        if (adEntry.isSlate && adEntry.slateList == null)
        {
            return;
        }

        // State, including slate info, is reset before the survey so a pre-ad survey never runs
        // while timers or asset data from the previous ad are still live.
        resetState(true);

        // Show the pre-ad survey first, if any
        if (!startSurvey(adEntry, PRE_AD))
        {
            // startSurvey returns true when a pre-ad survey was shown; the ad is then loaded later
            // from onSurveyResult with PRE_AD, and otherwise it is loaded right here.
            loadAd(adEntry);
        }
    }

    /** Load the ad */
    private void loadAd(AdEntry adEntry)
    {
        // currentAd must be set before setupAdInfo, which reads it for every decision; if setup
        // fails, notifyPlaybackStatus treats this entry as the finished ad and may move on to the
        // next one.
        this.currentAd = null;
        this.currentAd = adEntry;

        if (setupAdInfo(null))
        {
            context.dispatcher.postStartAd();
        }
        else
        {
            notifyPlaybackStatus(YuMePlaybackStatus.FAILED);
        }
    }

    /** Starts ad play - ads, slates, overlays etc. is handled. */
    final void startAdPlayback()
    {
        if (currentAd == null) return;

        // For slates only the slate uuid is logged here; the slate's ad info was already stored by
        // setupAdInfo under the slate's base asset id.
        if (currentAd.isSlate)
        {
            if (slateInfo != null)
            {
                log.info("Serving Slate: " + slateInfo.getUuid());
            }
        }

        YuMeCallbackStatus adInfoStatus = YuMeCallbackStatus.ERROR;

        // Retrieve ad info received in playlist
        YuMeAdInfo adInfo = getCurrentAdInfo();

        log.info("Setting Ad Info...");

        // isVideoAsset is computed once and drives both the third SetAdInfo argument and the
        // StartPlay argument below, both false for video assets; for video, onVideoStatus later
        // hands the video layout to the player when the video player reports STARTED.
        boolean videoAd = isVideoAsset();
        
        try
        {
            context.player.YuMePlayer_SetAdInfo(adInfo, false, !videoAd);
            adInfoStatus = YuMeCallbackStatus.OK;                
        }
        catch (YuMePlayerException e)
        {
            adInfoStatus = YuMeCallbackStatus.ERROR;
            e.printStackTrace();
        }

        // Any failure while setting ad info or starting play ends in onPlaybackFinished with
        // FAILED, which reports a CREATIVE_ABSENT error and then goes through
        // notifyPlaybackStatus.
        if (adInfoStatus == YuMeCallbackStatus.OK)
        {

            YuMeCallbackStatus startPlayStatus = YuMeCallbackStatus.ERROR;

            log.info("Starting Ad Play...");
            
            try
            {
                boolean richMedia = isRichMediaAsset();

                if (richMedia)
                {
                    // Retrieve ad info received in playlist
                    YuMeAdInfo getAdInfo = getCurrentAdInfo();

                    try
                    {
                        String urlContent = getAdInfo.baseAssetUrl;

                        boolean urlReceived = (urlContent.indexOf("http://") == 0 || urlContent.indexOf("https://") == 0);
                        
                        if (urlReceived)
                        {
                            // YuMePlayer_StartPlay will be called when content is ready to pick up
                            String url = getAdInfo.baseAssetUrl;
                            boolean disposition = currentAd.isPrefetched;
                            context.networkManager.fetchRichMediaContent(url, disposition, null);
                        }
                        else
                        {                
                            getAdInfo.baseAssetRichMediaContent = getAdInfo.baseAssetUrl;
                            context.player.YuMePlayer_StartPlay(true);                                    
                        }
                    }
                    catch (YuMePlayerException e)
                    {
                        e.printStackTrace();
                        log.error("Starting Ad Play failed.");            
                        onPlaybackFinished(YuMePlaybackStatus.FAILED);
                    }
                    startPlayStatus = YuMeCallbackStatus.OK;
                }
                else
                {
                    if (videoAd)
                    {
                        boolean bAdjust = true;

                        String videoPath = adInfo.baseAssetUrl;
                        // Local files are converted to a path and started with the adjust flag
                        // true, remote URLs keep their URL and use false; an asset that
                        // resolveCachedUrl turned into a file URL takes the first branch.
                        if (UrlUtils.isLocalFile(adInfo.baseAssetUrl)) 
                        {                  
                            videoPath = UrlUtils.toLocalPath(adInfo.baseAssetUrl);
                            bAdjust = true;
                        }
                        else
                        {
                            bAdjust = false;
                        }
                        
                        videoLayout = context.videoPlayer.YuMeVideoPlayer_Start(
                                videoPath,
                                bAdjust,
                                adInfo.baseAssetDuration,
                                pluginInterface
                                );
                        
                        // videoPlaying is set as soon as the video player starts so stopVideo, the
                        // Play/Pause handlers and showLinkedAd know there is a video to stop,
                        // pause or resume; the start timer then ticks once per second until
                        // onVideoStatus reports STARTED or FAILED.
                        videoPlaying = true;

                        startVideoPlayTimer();                                
                    }
        
                    context.player.YuMePlayer_StartPlay(!videoAd ? true : false);
                    startPlayStatus = YuMeCallbackStatus.OK;
                }
            }
            catch (YuMePlayerException e)
            {
                startPlayStatus = YuMeCallbackStatus.ERROR;
                e.printStackTrace();
            }

            if (startPlayStatus != YuMeCallbackStatus.OK)
            {
                log.error("Starting Ad Play failed.");
                onPlaybackFinished(YuMePlaybackStatus.FAILED);            
            }
        }
        else
        {
            log.error("Setting Ad Info failed.");
            onPlaybackFinished(YuMePlaybackStatus.FAILED);
        }
    }

    /** Reset playback session */
    final void resetPlayback()
    {
        // Full teardown used when the session is abandoned, for example before placing a call: the
        // playback session ends, video and overlay players stop, per-ad state and timers are
        // cleared, any survey is closed, and the played-ad count is discarded without reporting a
        // final status.
        if (context.playbackSession != null)
        {
            context.playbackSession.end();
        }
        // stop all video
        stopVideo();
        stopOverlays();
    
        resetState(true);
        closeSurvey();

        if (currentAd != null)
        {
            // The log line reads currentAd, so it has to come before currentAd is cleared below.
            String adType = currentAd.isPrefetched ? "PF" : "Streaming";
            log.debug("No. Of " + adType + " Ads Played Successfully: " + playedAdCount);
        }
        playedAdCount = 0;
        currentAd = null;
    }

    /** Sets ad info to the player */
    private boolean setupAdInfo(String uuid)
    {
        // Returns true once a base asset URL was found and its ad info stored under its base asset
        // id; uuid only matters for slates, to pick a specific slate after the first. Overlays,
        // the egg timer, timeline events, the control bar, clickability and orientation are then
        // written into the same adInfo object that putAdInfo stored, so they are visible through
        // getCurrentAdInfo.
        if (currentAd == null) return false;

        YuMeAdInfo adInfo = new YuMeAdInfo();
        boolean baseAssetReceived = false;
        TrackerSet trackerSet = null;

        // Base Asset
        if (currentAd != null)
        {
            String adAssetUrl = null;
            
            if (currentAd.isSlate)
            {
                if (currentAd.slateList != null)
                {
                    // The first call for a slate ad creates the SlateManager and starts at its
                    // first slate; later calls with a uuid switch to that slate, and a later call
                    // with a null uuid keeps the current slate.
                    if (slateInfo == null)
                    {
                        slateManager = new SlateManager(context);
                        slateManager.setAdEntry(currentAd);

                        slateInfo = slateManager.getFirstSlate();
                    }
                    else if (uuid != null)
                    {
                        slateInfo = slateManager.getSlate(uuid);
                    }

                    if (slateInfo != null)
                    {
                        adAssetUrl = slateInfo.assetUrl;

                        // Resolve and pass URL to player after dereferencing ONLY in case of video slates
                        if (slateInfo.type == SlateType.VIDEO)
                        {
                            // Only video slates get their URL dereferenced through the placement;
                            // image slate URLs are used as given.
                            adAssetUrl = resolveAssetUrl(adAssetUrl);
                        }
                    }
                }
            }
            else
            {
                adAssetUrl = currentAd.assetUrl;
                // A playlist URL that fails validation is replaced by one picked from the
                // placement's media for the ad's type: image, rich media (which also sets the
                // placement type to interstitial), streaming video or prefetched video. A valid
                // URL is instead dereferenced through resolveAssetUrl.
                if (!UrlUtils.isValid(adAssetUrl))
                {
                    if (currentAd.isImage)
                    {
                        adAssetUrl = context.assetSelector.selectImageUrl(currentAd.placement.media, null);
                    }
                    else if (currentAd.isMraid || currentAd.isVpaid)
                    {
                        adAssetUrl = context.assetSelector.selectRichMediaUrl(currentAd.placement.media);
                        adInfo.displayPlacementType = "interstitial";
                    }
                    else if (!currentAd.isPrefetched)
                    {
                        adAssetUrl = context.assetSelector.selectVideoUrl(currentAd.placement.media, null);
                    }
                    else
                    {
                        adAssetUrl = context.assetSelector.selectPfVideoUrl(currentAd.placement.media, null);
                    }
                }
                else
                {
                    adAssetUrl = resolveAssetUrl(adAssetUrl);
                }
            }

            // Whichever branch produced the URL, a still invalid one means no supported creative:
            // slate state is cleared, an unsupported-format error is reported, and the method
            // returns false.
            if (UrlUtils.isValid(adAssetUrl))
            {
                baseAssetReceived = true;

                // Rich Media Ad Asset: pass the URL as is
                
                if (currentAd.isMraid || currentAd.isVpaid)
                {
                    // Rich media URLs are passed untouched because startAdPlayback decides by
                    // their http/https prefix whether to fetch them; other assets are swapped for
                    // a file URL when a cached copy exists.
                    adInfo.baseAssetUrl = adAssetUrl;
                }
                else
                {
                    // Non-Rich Media Ad Asset: Check if asset is already cached, if yes use the cached version
                    adInfo.baseAssetUrl = resolveCachedUrl(adAssetUrl);
                }

                // Pass MediaFile metadata that was received in the playlist
                if (currentAd != null)
                {
                    Placement placement = null;
                    if (!currentAd.isSlate)
                    {
                        placement = currentAd.placement;
                    }
                    else if (slateInfo != null)
                    {
                        placement = slateInfo.placement;
                    }
                    if (placement != null)
                    {
                        // Metadata is looked up by the pre-cache URL adAssetUrl, while the play
                        // mode is chosen from the final baseAssetUrl: a cached file gives
                        // LOCAL_FILE, a progressive URL gives PROGRESSIVE, and anything else
                        // leaves the metadata default.
                        MediaFile file = placement.getMediaFile(adAssetUrl);
                        if (file != null)
                        {
                            YuMeMetaData mediaFileMetaData = new YuMeMetaData();
                            mediaFileMetaData.mimeType = file.getMimeType();
                            mediaFileMetaData.bitrate = file.getBitrate();                            
                            
                            if (UrlUtils.isLocalFile(adInfo.baseAssetUrl))
                            {
                                mediaFileMetaData.ePlayMode = YuMePlayMode.LOCAL_FILE;
                            }
                            else if (UrlUtils.isProgressive(adInfo.baseAssetUrl))
                            {
                                mediaFileMetaData.ePlayMode = YuMePlayMode.PROGRESSIVE;
                            }
                            
                            mediaFileMetaData.width = file.getWidth();
                            mediaFileMetaData.height = file.getHeight();
                            mediaFileMetaData.bIsScalable = file.isScalable();
                            mediaFileMetaData.bMaintainAspectRatio = file.maintainAspectRatio();
                            
                            adInfo.baseAssetMetaData = mediaFileMetaData;
                        }
                    }
                }

                if (!currentAd.isSlate)
                {
                    // Type precedence is image, then MRAID, then VPAID, then video, so an entry
                    // flagged both as image and MRAID is treated as an image.
                    adInfo.eBaseAssetType = (currentAd.isImage) ? YuMeAssetType.IMAGE : (currentAd.isMraid ? YuMeAssetType.MRAID : (currentAd.isVpaid ? YuMeAssetType.VPAID : YuMeAssetType.VIDEO));
                    adInfo.baseAssetID = currentAd.assetId;
                    // currentAssetId and putAdInfo must come before addQuartileEvents, because
                    // storeTimelineEvent files events under the current asset's state and drops
                    // them if that state is missing.
                    currentAssetId = adInfo.baseAssetID;
                    putAdInfo(adInfo);

                    // Set asset duration and Ad Description
                    if (currentAd.timerBoundTrackers != null)
                    {
                        adInfo.baseAssetDuration = currentAd.timerBoundTrackers.getDuration();
                        adInfo.adCreativeData = currentAd.timerBoundTrackers.getCreativeData();
                    }

                    trackerSet = currentAd.trackerSet;
                    if (trackerSet != null)
                    {
                        // Check if a Click Thru Url is specified
                        adInfo.bIsBaseAssetClickable = UrlUtils.isValid(trackerSet.getClickThroughUrl());

                        // Within this branch rich media is marked clickable even without a
                        // click-through URL; other assets are clickable only when the tracker set
                        // has a valid click-through URL.
                        if (isRichMediaAsset())
                        {
                            adInfo.bIsBaseAssetClickable = true;
                        }

                        addQuartileEvents(adInfo, trackerSet);
                    }
                }
                else if (slateInfo != null)
                {
                    if (slateInfo.type == SlateType.IMAGE)
                    {
                        adInfo.eBaseAssetType = YuMeAssetType.IMAGE;
                    }
                    else if (slateInfo.type == SlateType.VIDEO)
                    {
                        adInfo.eBaseAssetType = YuMeAssetType.VIDEO;
                    }

                    adInfo.baseAssetID = slateInfo.baseAssetId;
                    adInfo.baseAssetDuration = slateInfo.getDuration();
                    // A slate is clickable when it shows a timer or when the slate manager has a
                    // click-through URL for its uuid; swipability comes straight from the slate.
                    adInfo.bIsBaseAssetClickable = slateInfo.timerEnabled || (slateManager.getClickThroughUrl(slateInfo.getUuid()) != null);
                    adInfo.bIsBaseAssetSwipable = slateInfo.swipable;

                    currentAssetId = adInfo.baseAssetID;
                    putAdInfo(adInfo);

                    trackerSet = slateInfo.trackerSet;
                    addQuartileEvents(adInfo,trackerSet);
                }

                if (adInfo.eBaseAssetType == YuMeAssetType.IMAGE)
                {
                    // Images get a minimum duration of one second, so an image with a missing or
                    // zero duration still yields a positive timer and countdown.
                    if (adInfo.baseAssetDuration <= 0)
                    {
                        adInfo.baseAssetDuration = 1;
                    }
                }
                else
                {
                    log.debug("Video Base Asset Duration received in Playlist: " + adInfo.baseAssetDuration);
                }

            }
            else
            {
                slateInfo = null;
                slateManager = null;
                log.error("No supported ad formats received.");
                context.networkManager.reportError(ErrorCode.CREATIVE_UNSUPPORTED_FORMAT, currentAd.trackerSet, currentAdId());
            }
        }
        if (!baseAssetReceived)
        {
            log.error("Error setting Base Asset Info.");
            return false;
        }

        // Egg Timer Overlay
        if (currentAd.isSlate == false && currentAd.isImage || (slateInfo != null && slateInfo.timerEnabled))
        {
            // The egg timer is added for non-slate image ads and for slates with the timer
            // enabled, since && binds before ||. It spans the whole asset duration, starts visible
            // in the bottom-left region, and carries -1 in its size, position and z-index fields.
            YuMeTimerInfo timerInfo = new YuMeTimerInfo();
            timerInfo.backgroundImgURL = null;
            timerInfo.bIsVisibleAtStart = true;
            timerInfo.duration = adInfo.baseAssetDuration;
            timerInfo.heightPercent = -1;
            timerInfo.widthPercent = -1;
            timerInfo.xPercent = -1;
            timerInfo.yPercent = -1;
            timerInfo.eRegion = YuMeImageRegion.BOTTOM_LEFT;
            timerInfo.positionInRegion = -1;
            timerInfo.zIndex = -1;
            timerInfo.eType = YuMeOverlayType.NONE;

            if (adInfo.timersList == null)
            {
                adInfo.timersList = new ArrayList<YuMeTimerInfo>();
            }
            adInfo.timersList.add(timerInfo);
        }

        // Control Bar
        TimerBoundTrackers timerBoundTrackers = currentAd.timerBoundTrackers;
        // The control bar is wanted for interactive ads (timer-bound trackers marked interactive)
        // or for slates that declare one.
        boolean controlBarSupported = (timerBoundTrackers != null && timerBoundTrackers.isInteractive);
        // Zone Overlays & Control Bar buttons
        addOverlays(adInfo);

        // Any timer, the egg timer or a timer overlay added by addOverlays, turns on one-second
        // automatic timeline events, which handleTimelineEvent handles in its NONE case to update
        // the countdown; addOverlays therefore has to run before this check.
        if (adInfo.timersList != null)
        {
            adInfo.timelineEventInterval = 1; // Seconds
        }

        if ( ( slateInfo != null && slateInfo.hasControlBar) || controlBarSupported)
        {
            YuMeControlBarInfo controlBarInfo = new YuMeControlBarInfo();
            controlBarInfo.bIsVisibleAtStart = true;
            // Height and spacing come from applyControlBarSize and are 0 if it has not run.
            controlBarInfo.height = controlBarHeight;
            controlBarInfo.elementSpacing = controlBarSpacing;
            adInfo.controlBarInfo = controlBarInfo;
            // CB will be displayed only after the delay if set
            if (context.adParams.bEnableCBToggle)
            {
                // With toggling enabled a one-second absolute event is added; handleTimelineEvent
                // treats value 1 as the moment to start the overlay timer for the control bar, and
                // the base asset is made clickable so a tap can bring the bar back.
                addAbsoluteTimelineEvent(adInfo, 1);
            }

            if (context.adParams.bEnableCBToggle)
            {
                adInfo.bIsBaseAssetClickable = true;
            }
        }

        {
            // Cache Clickability and Swipability Info for this BaseAsset
            AssetState assetState = getAssetState(currentAssetId);
            // These cached flags gate onAssetClicked and onAssetSwiped by base asset id, which
            // lets callbacks for an earlier slate still be checked after a flip.
            assetState.clickable = adInfo.bIsBaseAssetClickable;
            assetState.swipable = adInfo.bIsBaseAssetSwipable;
        }

        // Enable Orientation UI
        YuMeOrientation orientation = YuMeOrientation.NONE;
        // Orientation comes from the ad's timer-bound trackers or from the slate only when
        // bOverrideOrientation is set; in every other case it is NONE.
        if (context.adParams.bOverrideOrientation)
        {
            if (currentAd != null && currentAd.isSlate == false)
            {
                if (currentAd.timerBoundTrackers != null)
                {
                    orientation = currentAd.timerBoundTrackers.orientation;
                }
                else
                {
                    orientation = YuMeOrientation.NONE;
                }
            }
            else
            {
                if (slateInfo != null)
                {
                    orientation = slateInfo.orientation;
                }
                else
                {
                    orientation = YuMeOrientation.NONE;
                }   
            }
        }
        else
        {
            orientation = YuMeOrientation.NONE;
        }
        adInfo.eBaseAssetOrientation = orientation;

        return true;
    }

    /** Convert asset url to another URL if required (dereference) */
    private String resolveAssetUrl(String url)
    {
        // Uses the ad's placement for regular ads and the current slate's placement for slates;
        // when no placement yields a valid URL the input is returned unchanged, so the result is
        // null only when there is no current ad.
        if (currentAd == null) return null;

        Placement placement = null;

        if (!currentAd.isSlate)
        {
            placement = currentAd.placement;
        }
        else if (slateInfo != null)
        {
            placement = slateInfo.placement;
        }            

        if (placement != null)
        {
            String actualAssetUrl = placement.resolveUrl(url);
            if (UrlUtils.isValid(actualAssetUrl))
            {
                return actualAssetUrl;
            }
        }
        return url;
    }

    /** Get the quartile events and send it to the player */
    private void addQuartileEvents(YuMeAdInfo adInfo, TrackerSet trackerSet)
    {
        if (trackerSet != null)
        {
            // Each of the eight tracking events that has at least one tracker URL becomes a
            // PLAYBACK_PERCENTAGE timeline event. Impression, survey, creative view and zero all
            // map to 0 percent, the quartiles to 25, 50, 75 and 100. Example: with the counter at
            // 4 and URLs only for IMPRESSION and FIFTY, the events get ids 5 (value 0) and 6
            // (value 50).
            List<TrackingEvent> trackingEvents = new ArrayList<TrackingEvent>();
            TrackingEvent[] trackingEventsArray = {
                    TrackingEvent.IMPRESSION,
                    TrackingEvent.SURVEY,
                    TrackingEvent.CREATIVEVIEW,
                    TrackingEvent.ZERO,
                    TrackingEvent.TWENTYFIVE,
                    TrackingEvent.FIFTY,
                    TrackingEvent.SEVENTYFIVE,
                    TrackingEvent.HUNDRED
            };

            Collections.addAll(trackingEvents, trackingEventsArray);

            int count = trackingEvents.size();

            for (int i = 0; i < count; i++)
            {
                TrackingEvent event = trackingEvents.get(i);

                TrackerList trackerList = trackerSet.getTrackerList(event);
                ArrayList<String> outGoingUrls = null;
                if (trackerList != null)
                {
                    outGoingUrls = trackerList.getUrls();
                }

                if (outGoingUrls != null && outGoingUrls.size() > 0)
                {
                    int eventValue = -1;

                    if
                    (
                            event == TrackingEvent.IMPRESSION    ||
                            event == TrackingEvent.SURVEY        ||
                            event == TrackingEvent.CREATIVEVIEW  ||
                            event == TrackingEvent.ZERO
                            )
                    {
                        eventValue = 0;
                    }
                    else if (event == TrackingEvent.TWENTYFIVE)
                    {
                        eventValue = 25;
                    }
                    else if (event == TrackingEvent.FIFTY)
                    {
                        eventValue = 50;
                    }
                    else if (event == TrackingEvent.SEVENTYFIVE)
                    {
                        eventValue = 75;
                    }
                    else if (event == TrackingEvent.HUNDRED)
                    {
                        eventValue = 100;
                    }
                    else
                    {
                        continue;
                    }

                    YuMeTimelineEvent timelineEvent = new YuMeTimelineEvent();
                    timelineEvent.eEventType = YuMeTimelineEventType.PLAYBACK_PERCENTAGE;
                    // Pre-increment keeps ids unique and above zero; the same counter value is
                    // passed to storeTimelineEvent as the key, so the id the player reports finds
                    // this state.
                    timelineEvent.eventId = ++eventIdCounter;
                    timelineEvent.value = eventValue;

                    if (adInfo.timelineEventsList == null)
                    {
                        adInfo.timelineEventsList = new ArrayList<YuMeTimelineEvent>();
                    }
                    adInfo.timelineEventsList.add(timelineEvent);

                    TimelineState timelineState = new TimelineState();
                    timelineState.event = timelineEvent;
                    timelineState.fired = false;
                    storeTimelineEvent(timelineState, eventIdCounter);
                }
            }
        }
    }

    /** Add timeline event on timeCode timer */
    private void addAbsoluteTimelineEvent(YuMeAdInfo yumeAd, int value)
    {
        // Adds at most one ABSOLUTE_TIME_IN_SECONDS event per second value for the current asset:
        // if a stored event already has this value the call does nothing. Example: two overlays
        // both starting at 3 seconds produce a single event at 3, and handleTimelineEvent serves
        // both overlays from that one event.
        boolean skipAdd = false;

        YuMeTimelineEventType yumeTimelineEventType = YuMeTimelineEventType.ABSOLUTE_TIME_IN_SECONDS;

        // Duplicates are checked only against events stored for currentAssetId, not against
        // yumeAd's own list.
        HashMap<Integer, TimelineState> timelineEvents = getTimelineEvents();

        if (timelineEvents != null)
        {
            for (Map.Entry<Integer, TimelineState> mapEntry : timelineEvents.entrySet())
            {
                TimelineState timelineState = mapEntry.getValue();

                if (timelineState != null)
                {
                    YuMeTimelineEvent event = timelineState.event;

                    if (event != null)
                    {
                        if (event.eEventType == yumeTimelineEventType && event.value == value)
                        {
                            skipAdd = true;
                            break;
                        }
                    }
                }
            }
        }

        if (!skipAdd)
        {
            log.info("Adding Absolute Timeline Event: " + value);
            YuMeTimelineEvent event = new YuMeTimelineEvent();

            event.eEventType = YuMeTimelineEventType.ABSOLUTE_TIME_IN_SECONDS;
            event.eventId = ++eventIdCounter;
            event.value = value;

            if (yumeAd.timelineEventsList == null)
            {
                yumeAd.timelineEventsList = new ArrayList<YuMeTimelineEvent>();
            }
            yumeAd.timelineEventsList.add(event);

            TimelineState timelineState = new TimelineState();
            timelineState.event = event;
            timelineState.fired = false;
            storeTimelineEvent(timelineState, eventIdCounter);
            
            return;
        }
    }

    /** Add overlay based on TLEs */
    private void addOverlays(YuMeAdInfo yumeAd)
    {
        // Builds the player's timer and image overlay lists from the current slate's overlays or,
        // for interactive non-slate ads, from the ad's overlay set, and adds absolute timeline
        // events at each overlay's start and end second.
        if (currentAd == null) return;

        if (currentAd.isSlate || currentAd.timerBoundTrackers.isInteractive)
        {
            if (slateInfo != null && slateInfo.hasOverlays || (currentAd.overlaySet != null && currentAd.hasOverlays))
            {
                // When a slate is active its overlays are used even if the ad is also interactive.
                Map<Integer, Overlay> overlays = (slateInfo != null) ? slateInfo.getOverlays() : currentAd.overlaySet.getOverlays();
                
                if (overlays != null)
                {
                    
                    if (slateInfo != null)
                    {
                        // Z-indexes are assigned once per slate or overlay set; the flag stops a
                        // later setup of the same slate or set, such as a flip back, from
                        // renumbering them.
                        if (!slateInfo.zIndexAssigned)
                        {
                            overlays = assignZIndex(overlays);
                            slateInfo.zIndexAssigned = true;
                        }
                    }
                    else
                    {
                        // The overlay set is given the base asset duration here, so setupAdInfo
                        // must have set baseAssetDuration from the timer-bound trackers before
                        // calling addOverlays.
                        currentAd.overlaySet.setDuration(yumeAd.baseAssetDuration);
                        if (!currentAd.overlaySet.zIndexAssigned)
                        {
                            overlays = assignZIndex(overlays);
                            currentAd.overlaySet.zIndexAssigned = true;
                        }
                    }

                    int lastEventTime = -1;
                    for (Map.Entry<Integer, Overlay> mapEntry : overlays.entrySet())
                    {
                        Overlay overlay = mapEntry.getValue();

                        if (overlay != null)
                        {
                            String assetUrl = null;
                            
                            if (overlay != null)
                            {
                                assetUrl = overlay.getAssetUrl();
                                // The backup asset URL is used when the main one fails validation;
                                // an overlay is skipped only when the chosen URL is null.
                                if (!UrlUtils.isValid(assetUrl))
                                {
                                    assetUrl = overlay.getBackupAssetUrl();
                                }
                            }

                            if (assetUrl != null)
                            {
                                boolean isTimer = false;

                                int startTime = overlay.getStartTime();
                                int duration = overlay.getDuration();

                                // An overlay with a non-negative start and positive duration gets
                                // an end time; for example start 3 and duration 5 give end 8,
                                // which later produces a hide at second 8.
                                if (startTime >= 0 && duration > 0)
                                {
                                    lastEventTime = startTime + duration;
                                    overlay.setEndTime(lastEventTime);
                                }

                                OverlayKind ok = overlay.getKind();

                                String assetContentType = overlay.getContentType();
                                // An overlay counts as a timer when its kind is TIMER, or when it
                                // is a DISPLAY overlay whose content type is "timer", compared
                                // case-insensitively.
                                if (ok == OverlayKind.TIMER)
                                {
                                    isTimer = true;
                                }
                                else if (assetContentType != null && assetContentType.equalsIgnoreCase("timer"))
                                {
                                    if (ok == OverlayKind.DISPLAY)
                                    {
                                        isTimer = true;
                                    }
                                }

                                if (isTimer)
                                {
                                    // Timer overlays have no end time and last the full asset
                                    // duration; they start visible when their start time is 0, and
                                    // otherwise showTimerOverlays shows them (for slates) at their
                                    // start second.
                                    overlay.setEndTime(-1);

                                    YuMeTimerInfo yumeOverlay = new YuMeTimerInfo();
                                    yumeOverlay.timerID = overlay.id;
                                    yumeOverlay.backgroundImgURL = resolveCachedUrl(assetUrl);
                                    yumeOverlay.mimeType = overlay.getMimeType();
                                    yumeOverlay.bIsVisibleAtStart = overlay.getStartTime() == 0 ? true : false;

                                    yumeOverlay.duration = yumeAd.baseAssetDuration;

                                    yumeOverlay.widthPercent = overlay.getWidthPercent();
                                    yumeOverlay.heightPercent = overlay.getHeightPercent();

                                    yumeOverlay.yPercent = overlay.getYPercent();
                                    yumeOverlay.xPercent = overlay.getXPercent();

                                    yumeOverlay.zIndex = overlay.getZIndex();

                                    yumeOverlay.eRegion = toImageRegion(overlay.region);
                                    yumeOverlay.textColor = overlay.getTextColor();
                                    // Timers placed in a screen region are sized as squares of the
                                    // control bar height, for example 60 by 60 on a phone.
                                    if (yumeOverlay.eRegion != YuMeImageRegion.NONE)
                                    {
                                        yumeOverlay.positionInRegion = overlay.getPositionInRegion();
                                        yumeOverlay.width = controlBarHeight;
                                        yumeOverlay.height = controlBarHeight;
                                    }

                                    yumeOverlay.eType = toOverlayType(overlay.getKind());
                                    
                                    if (yumeAd.timersList == null)
                                    {
                                        yumeAd.timersList = new ArrayList<YuMeTimerInfo>();
                                    }
                                    yumeAd.timersList.add(yumeOverlay);

                                    if (yumeOverlay.bIsVisibleAtStart)
                                    {
                                        overlay.shown = true;
                                    }
                                }
                                else
                                {
                                    // Do not add Screen Overlays for Calendar/Call if the device does not support them
                                    if (overlay.action == OverlayType.CALENDAR)
                                    {
                                        // Calendar and call overlays are left out when the player
                                        // or device reports no support, or when the support check
                                        // throws; the continue also skips the timeline events
                                        // below for that overlay.
                                        try
                                        {
                                            if (!player.YuMePlayer_IsCalendarOperationsSupported())
                                            {
                                                log.info("Calendar Overlay present but not displayed.");
                                                continue;
                                            }
                                        }
                                        catch (YuMePlayerException e)
                                        {
                                            e.printStackTrace();
                                            continue;
                                        }
                                    }
                                    else if (overlay.action == OverlayType.CALL)
                                    {
                                        try
                                        {
                                            if (!context.bsp.YuMeBSP_IsCallOperationSupported())
                                            {
                                                log.info("Call Overlay present but not displayed, Device Type: " + context.networkManager.getDeviceInfo().eType);
                                                continue;
                                            }
                                        }
                                        catch (YuMeBSPException e)
                                        {
                                            e.printStackTrace();
                                            continue;
                                        }
                                    }

                                    YuMeImageInfo yumeImage = new YuMeImageInfo();

                                    yumeImage.imageID = overlay.id;
                                    yumeImage.imageURL = resolveCachedUrl(assetUrl);
                                    yumeImage.mimeType = overlay.getMimeType();
                                    // A Play overlay is never visible at start, whatever its start
                                    // time; toggleImageOverlays also hides it again right after
                                    // showing it.
                                    yumeImage.bIsVisibleAtStart = overlay.getStartTime() == 0 ? true : false;
                                    if (overlay.action == OverlayType.PLAY)
                                    {
                                        yumeImage.bIsVisibleAtStart = false;
                                    }

                                    yumeImage.widthPercent = overlay.getWidthPercent();
                                    yumeImage.heightPercent = overlay.getHeightPercent();

                                    yumeImage.yPercent = overlay.getYPercent();
                                    yumeImage.xPercent = overlay.getXPercent();

                                    yumeImage.zIndex = overlay.getZIndex();
                                    // An image is clickable with a valid click URL or any action
                                    // other than NONE, and onAssetClicked ignores clicks on images
                                    // that are not.
                                    yumeImage.bIsClickable = UrlUtils.isValid(overlay.getClickUrl()) || (overlay.action != OverlayType.NONE);

                                    yumeImage.eRegion = toImageRegion(overlay.region);
                                    if (yumeImage.eRegion != YuMeImageRegion.NONE)
                                    {
                                        yumeImage.positionInRegion = overlay.getPositionInRegion();
                                        // A flip overlay is also displayed as a zone overlay only
                                        // when control bar toggling is enabled.
                                        yumeImage.bDisplayAlsoAsZoneOverlay = (overlay.action == OverlayType.FLIP) && context.adParams.bEnableCBToggle;
                                        YuMeImageRegion region = yumeImage.eRegion;
                                        // Width defaults to the control bar height; top-left
                                        // images use 184 on television and tablet and 92 on phone,
                                        // and Close Ad images in other regions use 108 and 54.
                                        // Example: a phone Close Ad in the bottom-right region is
                                        // 54 wide and 60 high.
                                        int imageWidth = controlBarHeight;
                                        YuMeDeviceType deviceType = context.networkManager.getDeviceInfo().eType;
                                        if ((region == YuMeImageRegion.TOP_LEFT))
                                        {
                                            if (deviceType == YuMeDeviceType.TELEVISION || deviceType == YuMeDeviceType.TABLET)
                                            {
                                                imageWidth = 92 * 2;
                                            }
                                            else if (deviceType == YuMeDeviceType.PHONE)
                                            {
                                                imageWidth = 92;
                                            }
                                        }
                                        else if (overlay.action == OverlayType.CLOSEAD)
                                        {
                                            if (deviceType == YuMeDeviceType.TELEVISION || deviceType == YuMeDeviceType.TABLET)
                                            {
                                                imageWidth = 108;
                                            }
                                            else if (deviceType == YuMeDeviceType.PHONE)
                                            {
                                                imageWidth = 54;
                                            }
                                        }
                                        yumeImage.width = imageWidth;
                                        yumeImage.height = controlBarHeight;
                                    }

                                    yumeImage.eType = toOverlayType(overlay.getKind());
                                    
                                    if (yumeAd.imagesList == null)
                                    {
                                        yumeAd.imagesList = new ArrayList<YuMeImageInfo>();
                                    }
                                    yumeAd.imagesList.add(yumeImage);

                                    if (yumeImage.bIsVisibleAtStart)
                                    {
                                        overlay.shown = true;
                                    }
                                }

                                // Add Timeline Event for notification TLE
                                if (startTime > 0)
                                {
                                    // A start time of 0 needs no event because the overlay was
                                    // marked visible at start; later starts get an absolute event
                                    // that drives showTimerOverlays and toggleImageOverlays.
                                    addAbsoluteTimelineEvent(yumeAd, startTime);
                                }

                                if (!isTimer)
                                {
                                    // Only non-timer overlays get an end event, since timer
                                    // overlays had their end time set to -1 above.
                                    if (lastEventTime > 0)
                                    {
                                        addAbsoluteTimelineEvent(yumeAd, lastEventTime);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /** Call resetState before the next ad play */
    private void resetState(boolean resetSlateInfo)
    {
        // Clears per-asset data, event tracking and flags and cancels every timer, but keeps
        // currentAd, playedAdCount, eventIdCounter and the survey. resetSlateInfo false is used
        // between slates of one ad (slate load, finished playback) so the SlateManager and current
        // slate survive; true is used when a new ad starts or the session ends.
        assetStates = null;
        currentAssetId = 0;
        webPageOpened = false;
        replaying = false;
        videoLayout = null;
        
        viewabilityPoll =0;
        
        playbackCounter = 0;
        
        stopAllTimers();
    
        if (resetSlateInfo)
        {
            // Without resetSlateInfo, videoPlaying is left as it is, so a video still marked as
            // playing can be stopped by stopVideo later.
            videoPlaying = false;
            slateInfo = null;
            slateManager = null;
        }
    }

    /**
     * Handle time-indexed events, such as showing countdown timer, showing Overlays etc.
     *
     * @param tleType
     * @param eventIdvalue : A unique integer that is sent back from the player against this event
     */
    final void handleTimelineEvent(YuMeTimelineEventType tleType, int eventIdvalue)
    {
        // Absolute-second and percentage events come back with the ids assigned in
        // addAbsoluteTimelineEvent and addQuartileEvents, while NONE events are the automatic
        // one-second ticks, whose value is taken as elapsed seconds.
        switch (tleType)
        {
        case ABSOLUTE_TIME_IN_SECONDS:
            {
                //  Handle events fired by the player using the data previously received in the playlist

                if (currentAd == null)
                {
                    return;
                }

                HashMap<Integer, TimelineState> timelineEvents = getTimelineEvents();

                if (timelineEvents != null)
                {
                    YuMeAdInfo adInfo = null;
                    TimelineState timelineState = timelineEvents.get(eventIdvalue);

                    if (timelineState != null)
                    {
                        // Each stored event acts once: the fired flag turns repeats of the same id
                        // into no-ops until a Replay action clears it for absolute events.
                        if (!timelineState.fired)
                        {
                            timelineState.fired = true;
                        }
                        else
                        {
                            return;
                        }

                        // Control Bar: Show it when the first event is fired only if toggle is enabled
                        int value = timelineState.event.value;
                        // Value 1 is the event setupAdInfo adds for control bar toggling; if a
                        // click web page is open the bar is hidden instead of starting the overlay
                        // timer.
                        if (value == 1)
                        {
                            if ((slateInfo != null && slateInfo.hasControlBar) || (currentAd.timerBoundTrackers != null && currentAd.timerBoundTrackers.isInteractive))
                            {
                                adInfo = getCurrentAdInfo();
                                if (adInfo != null)
                                {
                                    if (context.adParams.bEnableCBToggle)
                                    {
                                        if (webPageOpened)
                                        {
                                            setControlBarVisibility(false, false, false);
                                        }
                                        else
                                        {
                                            startOverlayTimer();
                                        }
                                    }
                                }
                            }
                        }

                        // Every absolute event, value 1 included, is also checked against overlay
                        // start and end seconds.
                        showTimerOverlays(value);
                        toggleImageOverlays(value);
                    }
                }
            }
            break;

        case NONE:
            {
                //  Handle events fired by the player automatically

                YuMeAdInfo adInfo = getCurrentAdInfo();

                // Countdown ticks are ignored unless setupAdInfo enabled the one-second interval
                // and added at least one timer.
                if (adInfo == null || adInfo.timelineEventInterval == -1 || adInfo.timersList == null)
                {
                    return;
                }

                AssetState assetState = getAssetState(currentAssetId);
                HashMap<Integer, Integer> timersEventTimeMap = assetState != null ? assetState.countdownEvents : null;

                // Each tick value is recorded in countdownEvents so the countdown is pushed once
                // per second value; with a 15 second image, tick 4 shows 11 remaining and a
                // repeated tick 4 does nothing. Replay clears the set so the countdown runs again.
                if (timersEventTimeMap == null || !timersEventTimeMap.containsKey(eventIdvalue))
                {
                    // Timer Overlay -- update count down info only for the first time

                    Integer value = eventIdvalue;
                    ensureAssetStates();
                    assetState = getAssetState(currentAssetId);
                    if (assetState != null)
                    {
                        if (assetState.countdownEvents == null)
                        {
                            assetState.countdownEvents = new HashMap<Integer, Integer>();
                        }
                        assetState.countdownEvents.put(value, value);
                    }
                    int remainingTime = adInfo.baseAssetDuration - value;

                    // Ticks past the duration give a negative remainder and push nothing, e.g.
                    // tick 16 of a 15 second asset.
                    if (remainingTime >= 0)
                    {
                        try
                        {
                            context.player.YuMePlayer_ShowCountdown(remainingTime, adInfo.eBaseAssetType);
                        }
                        catch (YuMePlayerException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
            break;

        case PLAYBACK_PERCENTAGE:
            {
                if (currentAd == null) return;

                HashMap<Integer, TimelineState> timelineEvents = getTimelineEvents();

                if (timelineEvents != null)
                {
                    TimelineState timelineState = timelineEvents.get(eventIdvalue);
                    TrackingEvent thisEvent = TrackingEvent.UNKNOWN;
                    TrackerSet placementTrackerSet = null;
                    TrackerSet adInfoTrackerSet = null;

                    if (timelineState != null)
                    {
                        if (!timelineState.fired)
                        {
                            timelineState.fired = true;
                        }
                        else
                        {
                            return;
                        }

                        YuMeTimelineEvent event = timelineState.event;
                        switch (event.value)
                        {
                        // The 0 percent value covers impression, survey, creative view and zero,
                        // and each such event notifies ad start, marks the asset as started (which
                        // enables clicks and swipes) and starts viewability polling. Only this
                        // value also passes the ad's own tracker set as the event trackers.
                        case 0:
                            context.eventNotifier.notifyAdStarted();
                            AssetState assetState = getAssetState(currentAssetId);
                            if (assetState != null)
                            {
                                assetState.playStarted = true;
                            }
                            thisEvent = TrackingEvent.ZERO;
                            placementTrackerSet = currentAd.trackerSet;
                            startMrcPolling();
                            break;

                        case 25:
                            thisEvent = TrackingEvent.TWENTYFIVE;
                            break;
                        case 50:
                            thisEvent = TrackingEvent.FIFTY;
                            break;
                        case 75:
                            thisEvent = TrackingEvent.SEVENTYFIVE;
                            break;
                        case 100:
                            thisEvent = TrackingEvent.HUNDRED;
                            break;
                        }

                        // Runs under the manager's lock, the same one taken by the synchronized
                        // timer start and stop methods.
                        synchronized (this)
                        {
                            if(currentAd.viewabilityInfo != null)
                            {
                                // Until the viewability tracker is hit, stored quartile progress
                                // follows the event as value/25: 0 for 0 percent, 1 for 25, up to
                                // 4 for 100. After the hit the progress stays as it was and is
                                // also logged as logIndex; before the hit logIndex is -1.
                                int curQProgress = currentAd.viewabilityInfo.isbTrackerHit() ? currentAd.viewabilityInfo.getCurQuartileProgress() : event.value / 25;
                                currentAd.viewabilityInfo.setCurQuartileProgress(curQProgress);

                                int logIndex = -1;
                                if(currentAd.viewabilityInfo.isbTrackerHit())
                                {
                                    logIndex = currentAd.viewabilityInfo.getCurQuartileProgress();
                                }

                                try 
                                {
                                    int viewabilityPercentage = 0;
                                    if(currentAd.viewabilityInfo.isbIsMeasurable())
                                    {
                                        viewabilityPercentage = player.YuMePlayer_GetAdViewViewablePercentage();
                                    }
                                    logViewability(
                                            currentAd.viewabilityInfo.isbIsMeasurable(),
                                            currentAd.viewabilityInfo.getMRCReasonCode(),
                                            viewabilityPercentage,
                                            player.YuMePlayer_IsAdViewActive(),
                                            false,
                                            logIndex);
                                    
                                } catch (YuMePlayerException e) 
                                {
                                    e.printStackTrace();
                                }
                            }
                            else
                            {
                                log.debug("handlePercentageTLEvent(): Viewability info is null");
                            }

                            // Slate ads use the current slate's trackers, other ads their own;
                            // hitTrackers then fires thisEvent with both sets, which is UNKNOWN
                            // for a value not in the switch.
                            if (currentAd != null)
                            {
                                if (!currentAd.isSlate)
                                {
                                    adInfoTrackerSet = currentAd.trackerSet;
                                }
                                else if (slateInfo != null)
                                {
                                    adInfoTrackerSet = slateInfo.trackerSet;
                                }
                            }
                            hitTrackers(thisEvent, placementTrackerSet, adInfoTrackerSet);
                        }
                    }
                }
            }
            break;

        default:
            break;
        }
    }

    /**
     * Show the Timer Overlays due at the given timeline event value
     * @param muTimeLineEventVal
     */
    private void showTimerOverlays(int muTimeLineEventVal)
    {
        // Works only for slates because overlays are looked up in the current slate, and is
        // skipped during a replay. A timer not visible at start is shown when the event second
        // equals its overlay's start, once, guarded by overlay.shown.
        if (slateInfo == null)
        {
            return;
        }

        YuMeAdInfo adInfo = getCurrentAdInfo();
        if (adInfo == null || adInfo.timersList == null || replaying) return;

        int timersCount = adInfo.timersList.size();
        for (int count = 0; count < timersCount; count++)
        {
            YuMeTimerInfo timerInfo = adInfo.timersList.get(count);
            if (timerInfo != null && !timerInfo.bIsVisibleAtStart)
            {
                Overlay overlay = SlateManager.findOverlay(slateInfo, timerInfo.timerID);
                if (overlay != null && muTimeLineEventVal == overlay.getStartTime() && !overlay.shown)
                {
                    overlay.shown = true;
                    try
                    {
                        player.YuMePlayer_ShowImage(timerInfo.timerID);
                    }
                    catch (YuMePlayerException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /** Show or hide the Image Overlays due at the given timeline event value */
    private void toggleImageOverlays(int eventValue)
    {
        // For each image: show it when the event equals its start second and it is not yet shown,
        // hide it when the event equals its end second and it is not yet hidden. Example: start 3
        // and end 8 show at 3 and hide at 8. When start and end fall on the same event, hiding
        // wins, and a Play overlay is shown and hidden in the same pass.
        YuMeAdInfo adInfo = getCurrentAdInfo();
        if (adInfo == null || adInfo.imagesList == null || slateManager == null || replaying) return;

        int imagesCount = adInfo.imagesList.size();
        for (int count = 0; count < imagesCount; count++)
        {
            YuMeImageInfo imageInfo = adInfo.imagesList.get(count);
            if (imageInfo != null)
            {
                Overlay overlay = SlateManager.findOverlay(slateInfo, imageInfo.imageID);
                if (overlay != null)
                {
                    boolean show = false;
                    if (!imageInfo.bIsVisibleAtStart && eventValue == overlay.getStartTime() && !overlay.shown)
                    {
                        overlay.shown = true;
                        show = true;
                    }

                    boolean endReached = false;
                    if (eventValue == overlay.getEndTime() && !overlay.hidden)
                    {
                        overlay.hidden = true;
                        endReached = true;
                    }
                    if (endReached)
                    {
                        show = false;
                    }

                    // A Play overlay that gets shown is hidden right away
                    boolean hide = endReached;
                    if (show && overlay.action == OverlayType.PLAY)
                    {
                        hide = true;
                    }

                    try
                    {
                        if (show)
                        {
                            player.YuMePlayer_ShowImage(imageInfo.imageID);
                        }
                        if (hide)
                        {
                            player.YuMePlayer_HideImage(imageInfo.imageID);
                        }
                    }
                    catch (YuMePlayerException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /** Handle the playback status reported by the player */
    final void onPlaybackFinished(YuMePlaybackStatus status)
    {
        // Callbacks after currentAd was cleared are ignored, which also absorbs duplicates once
        // notifyPlaybackStatus has moved on.
        log.debug("********** playbackFinished called from Player with status: " + status + " ***********");
        if (currentAd == null)
        {
            log.info("Ignoring YuMePlaybackStatus: " + status + " from Player.");
            return;
        }

        // Polling and the Cb active timer stop for every status, INTERRUPTED included.
        stopMrcPolling();
        stopCbActiveTimer();

        // A timeout stops video and overlays, reports a timeout error and is passed on as
        // TIMED_OUT before the per-asset reset below happens.
        if (status == YuMePlaybackStatus.TIMED_OUT)
        {
            log.error("Ad Play Timed Out.");
            stopVideo();
            stopOverlays();
            context.networkManager.reportError(ErrorCode.RESPONSE_TIMED_OUT, currentAd.trackerSet, currentAdId());
            notifyPlaybackStatus(status);
            return;
        }

        boolean adCompleted = false;
        resetState(false);

        if (status == YuMePlaybackStatus.COMPLETED)
        {
            if (!currentAd.isSlate)
            {
                log.info("Non-Slate Ad Play Completed Successfully.");
                adCompleted = true;
            }
            else if (slateInfo != null)
            {
                // An auto-advancing slate does not count as a played ad; it optionally resets the
                // slate trackers so they fire again, then schedules a load of the next slate 100
                // ms later.
                if (slateInfo.autoAdvance)
                {
                    if (currentAd.resetSlateTrackers && slateInfo.trackerSet != null)
                    {
                        slateInfo.trackerSet.reset();
                    }
                    scheduleSlateLoad(slateInfo.getNextSlateUuid());
                }
                else
                {
                    log.info("Slate Ad Play Completed Successfully.");
                    adCompleted = true;
                }
            }

            if (adCompleted)
            {
                // Only completed ads increment playedAdCount, which finishPlayback uses to turn a
                // final failure into COMPLETED; a post-ad survey, if shown, delays the status
                // report until onSurveyResult.
                playedAdCount++;
                stopVideo();
                // Show the post-ad survey first, if any
                if (!startSurvey(currentAd, POST_AD))
                {
                    notifyPlaybackStatus(status);
                }
            }
            return;
        }

        if (status == YuMePlaybackStatus.FAILED)
        {
            log.error("Ad Play Failed.");
            stopVideo();
            context.networkManager.reportError(ErrorCode.CREATIVE_ABSENT, currentAd.trackerSet, currentAdId());
            notifyPlaybackStatus(status);
            return;
        }

        if (status == YuMePlaybackStatus.INTERRUPTED)
        {
            // INTERRUPTED is only forwarded to the event notifier; currentAd stays set and no next
            // ad is started from here.
            context.eventNotifier.notifyPlaybackStatus(YuMePlaybackStatus.INTERRUPTED);
        }
    }

    /** Play the next ad if any, otherwise report the final status */
    private void notifyPlaybackStatus(YuMePlaybackStatus status)
    {
        // Clears currentAd and the asset data before looking for a next ad, so callbacks for the
        // finished ad are ignored from here on. The streaming or prefetch manager is asked for a
        // next ad depending on the finished ad; if there is one it starts on the UI thread and
        // this status is not reported, otherwise finishPlayback reports the session result.
        if (currentAd != null)
        {
            boolean prefetched = currentAd.isPrefetched;
            currentAd = null;
            assetStates = null;
            transitionPending = false;

            boolean hasNextAd = !prefetched ? context.streamingManager.hasNextAd() : context.prefetchManager.hasNextAd();
            if (hasNextAd)
            {
                UiDispatcher dispatcher = context.dispatcher;
                dispatcher.runOnUiThread(new NextAdRunnable(dispatcher, prefetched));
                return;
            }
            finishPlayback(status, prefetched);
        }
    }

    /** Report the final playback status of the session */
    final void finishPlayback(YuMePlaybackStatus status, boolean prefetched)
    {
        String adType = prefetched ? "PF" : "Streaming";
        log.debug("No. Of " + adType + " Ads Played Successfully: " + playedAdCount);
        // Any successful ad makes the session COMPLETED: two completed ads followed by a failure
        // report COMPLETED, while a single failed ad reports FAILED.
        YuMePlaybackStatus finalStatus = playedAdCount > 0 ? YuMePlaybackStatus.COMPLETED : status;
        playedAdCount = 0;
        resetState(true);
        context.eventNotifier.notifyPlaybackStatus(finalStatus);
    }

    /** Handle a click on a base asset (id below 100) or on an overlay */
    final void onAssetClicked(int assetId)
    {
        if (currentAd == null) return;

        // Ids below 100 are base assets; any other id is looked up as an overlay.
        if (assetId < 100)
        {
            AssetState assetState = getAssetState(assetId);
            // A base-asset tap with measurable viewability stops polling and hits the viewability
            // tracker in completion mode before the clickable and started checks, so even a click
            // ignored below ends viewability tracking.
            if (currentAd.viewabilityInfo != null && currentAd.viewabilityInfo.isbIsMeasurable())
            {
                stopMrcPolling();
                hitViewabilityTracker(true);
            }

            // A missing AssetState lets the click through; only a known asset that is not
            // clickable or has not reached its 0 percent event is ignored.
            if (assetState != null)
            {
                if (!assetState.clickable)
                {
                    log.debug("Ignoring Base Asset Click Event as it is not Clickable, Asset Id: " + assetId);
                    return;
                }
                if (!assetState.playStarted)
                {
                    log.debug("Ignoring Base Asset Click Event received before play start, Asset Id: " + assetId);
                    return;
                }
            }

            if (currentAd != null)
            {
                if (!currentAd.isSlate)
                {
                    boolean interactive = false;
                    boolean openClickThrough = true;
                    // For interactive ads a tap shows the control bar animated and starts the Cb
                    // active timer; if the ad disables click-through nothing else follows.
                    if (currentAd.timerBoundTrackers != null && currentAd.timerBoundTrackers.isInteractive)
                    {
                        setControlBarVisibility(true, true, false);
                        startCbActiveTimer();
                        interactive = true;
                        if (currentAd.timerBoundTrackers.isClickThroughDisabled())
                        {
                            openClickThrough = false;
                        }
                    }

                    if (openClickThrough)
                    {
                        TrackerSet trackerSet = currentAd.trackerSet;
                        if (trackerSet != null)
                        {
                            hitTrackers(TrackingEvent.CLICK, null, trackerSet);
                            // For rich media only the click trackers fire; other assets also hide
                            // an interactive bar and open the click-through URL.
                            if (!isRichMediaAsset())
                            {
                                if (interactive)
                                {
                                    setControlBarVisibility(false, false, false);
                                }
                                openWebPage(trackerSet.getClickThroughUrl(), YuMeClickType.NONE);
                            }
                        }
                    }
                    return;
                }

                if (slateInfo != null)
                {
                    YuMeAdInfo adInfo = getCurrentAdInfo();
                    if (adInfo != null)
                    {
                        // A slate with a control bar treats a tap as a request to show the bar,
                        // with no trackers or navigation.
                        if (slateInfo.hasControlBar)
                        {
                            setControlBarVisibility(true, true, false);
                            startCbActiveTimer();
                            return;
                        }

                        if (adInfo.eBaseAssetType == YuMeAssetType.IMAGE)
                        {
                            TrackerSet trackerSet = slateInfo.trackerSet;
                            // With resetSlateTrackers set, a tap on an image slate fires and
                            // resets the click trackers, notifies the adapter of the click and,
                            // when a flip target exists, loads it 100 ms later instead of opening
                            // a page.
                            if (currentAd.resetSlateTrackers)
                            {
                                if (trackerSet != null)
                                {
                                    hitTrackers(TrackingEvent.CLICK, null, trackerSet);
                                    context.pluginInterface.adapter.YuMePluginAdapter_EventListener(null, YuMeAdEvent.AD_CLICKED, YuMeAdStatus.NONE, null);
                                    slateInfo.trackerSet.reset();
                                }
                                String targetUuid = slateInfo.getFlipTargetUuid();
                                if (UrlUtils.isValid(targetUuid))
                                {
                                    log.info("Stopping current Ad...");
                                    stopOverlays();
                                    scheduleSlateLoad(targetUuid);
                                }
                                return;
                            }
                            if (trackerSet != null)
                            {
                                hitTrackers(TrackingEvent.CLICK, null, trackerSet);
                                openWebPage(trackerSet.getClickThroughUrl(), YuMeClickType.NONE);
                            }
                            return;
                        }

                        // Video slates fire click trackers and open the click-through URL; other
                        // asset types do nothing here.
                        if (adInfo.eBaseAssetType == YuMeAssetType.VIDEO)
                        {
                            TrackerSet trackerSet = slateInfo.trackerSet;
                            if (trackerSet != null)
                            {
                                hitTrackers(TrackingEvent.CLICK, null, trackerSet);
                                openWebPage(trackerSet.getClickThroughUrl(), YuMeClickType.NONE);
                            }
                        }
                    }
                }
            }
            return;
        }

        // Overlay click
        YuMeImageInfo imageInfo = findImageInfo(assetId);
        // An overlay id with no stored image, such as a timer overlay, is not rejected here and
        // continues to the action checks.
        if (imageInfo != null && !imageInfo.bIsClickable)
        {
            log.debug("Ignoring Overlay Click Event as it is not Clickable, Asset Id: " + assetId);
            return;
        }

        // Interactive non-slate ads act only on a More Info overlay, which fires the ad's click
        // trackers and opens its click-through URL with the bar hidden; other overlays still end
        // viewability tracking.
        if (currentAd.timerBoundTrackers != null && currentAd.timerBoundTrackers.isInteractive && currentAd.overlaySet != null)
        {
            stopMrcPolling();
            hitViewabilityTracker(true);
            Overlay overlay = currentAd.overlaySet.getOverlay(assetId);
            if (overlay != null && overlay.action == OverlayType.MOREINFO)
            {
                TrackerSet trackerSet = currentAd.trackerSet;
                if (trackerSet != null)
                {
                    hitTrackers(TrackingEvent.CLICK, null, trackerSet);
                    setControlBarVisibility(false, false, false);
                    openWebPage(trackerSet.getClickThroughUrl(), YuMeClickType.NONE);
                }
            }
        }

        // Slate overlays are dispatched by action and each branch returns, so the final log line
        // is reached only for an action none of them match.
        if (slateInfo != null)
        {
            Overlay overlay = SlateManager.findOverlay(slateInfo, assetId);
            if (overlay != null)
            {
                if (overlay.action == OverlayType.GOTOURL)
                {
                    stopMrcPolling();
                    hitViewabilityTracker(true);
                    String url = overlay.getClickUrl();
                    if (UrlUtils.isValid(url))
                    {
                        if (slateInfo.hasControlBar)
                        {
                            setControlBarVisibility(false, false, false);
                        }
                        openWebPage(url, YuMeClickType.NONE);
                    }
                    return;
                }

                // Link-to-slate cancels every timer, stops video for video slates and the overlay
                // player, and loads the target 100 ms later.
                if (overlay.action == OverlayType.LINKTOSLATE)
                {
                    stopMrcPolling();
                    hitViewabilityTracker(true);
                    sendClickTrackers(overlay);
                    String targetUuid = overlay.getTargetSlateUuid();
                    if (UrlUtils.isValid(targetUuid))
                    {
                        stopAllTimers();
                        if (slateInfo != null && slateInfo.type == SlateType.VIDEO)
                        {
                            stopVideo();
                        }
                        stopOverlays();
                        scheduleSlateLoad(targetUuid);
                    }
                    return;
                }

                if (overlay.action == OverlayType.FLIP)
                {
                    flipSlate(overlay, false);
                    return;
                }

                if (overlay.action == OverlayType.CALL)
                {
                    stopMrcPolling();
                    hitViewabilityTracker(true);
                    sendClickTrackers(overlay);
                    String phoneNumber = overlay.getPhoneNumber();
                    if (!UrlUtils.isValid(phoneNumber))
                    {
                        log.error("Invalid Phone Number.");
                        return;
                    }
                    log.info("Calling " + phoneNumber + "...");
                    // The call path tears down the whole playback first and then reports
                    // INTERRUPTED directly, without looking for a next ad; the number is trimmed
                    // and prefixed with "tel:".
                    resetPlayback();
                    try
                    {
                        context.bsp.YuMeBSP_MakeCall("tel:" + phoneNumber.trim());
                    }
                    catch (YuMeBSPException e)
                    {
                        e.printStackTrace();
                    }
                    context.eventNotifier.notifyPlaybackStatus(YuMePlaybackStatus.INTERRUPTED);
                    return;
                }

                // Close Ad stops video and overlays, fires its click trackers and goes through
                // notifyPlaybackStatus with INTERRUPTED, which may start the next ad; unlike the
                // other actions it does not hit the viewability tracker.
                if (overlay.action == OverlayType.CLOSEAD)
                {
                    log.info("Skipping Ad...");
                    stopMrcPolling();
                    stopVideo();
                    stopOverlays();
                    sendClickTrackers(overlay);
                    notifyPlaybackStatus(YuMePlaybackStatus.INTERRUPTED);
                    return;
                }

                if (overlay.action == OverlayType.CALENDAR)
                {
                    stopMrcPolling();
                    hitViewabilityTracker(true);
                    log.info("Performing Calendar Operation...");
                    String icsUrl = overlay.getClickUrl();
                    if (UrlUtils.isValid(icsUrl))
                    {
                        try
                        {
                            player.YuMePlayer_AddEventToCalendar(icsUrl);
                        }
                        catch (YuMePlayerException e)
                        {
                            e.printStackTrace();
                        }
                        return;
                    }
                    log.error("Invalid ICS Url received in Playlist.");
                    return;
                }

                // Replay sets the replaying flag, which suppresses overlay showing in
                // showTimerOverlays and toggleImageOverlays until resetState clears it, then
                // resets overlays and timeline state through updatePlayPauseOverlays.
                if (overlay.action == OverlayType.REPLAY)
                {
                    stopMrcPolling();
                    hitViewabilityTracker(true);
                    sendClickTrackers(overlay);
                    stopCbActiveTimer();
                    replaying = true;
                    updatePlayPauseOverlays(overlay.action);
                    return;
                }

                if (overlay.action == OverlayType.PLAY)
                {
                    stopMrcPolling();
                    hitViewabilityTracker(true);
                    sendClickTrackers(overlay);
                    updatePlayPauseOverlays(overlay.action);
                    return;
                }

                // Pause stops polling but, unlike Play and Replay, does not hit the viewability
                // tracker.
                if (overlay.action == OverlayType.PAUSE)
                {
                    stopMrcPolling();
                    sendClickTrackers(overlay);
                    updatePlayPauseOverlays(overlay.action);
                    return;
                }

                log.info("Unknown Overlay Type.");
            }
        }
    }

    /** Update Play/Pause overlays and the playback for a Replay, Play or Pause action */
    private void updatePlayPauseOverlays(OverlayType action)
    {
        // Only slates with overlays are handled. Replay and Play hide the Play overlay and Pause
        // shows it; Play shows the Pause overlay and Pause hides it, so the visible button always
        // offers the opposite of the new state.
        if (currentAd == null) return;

        if (currentAd.isSlate)
        {
            if (slateInfo != null && slateInfo.hasOverlays)
            {
                HashMap<Integer, Overlay> overlays = slateInfo.getOverlays();

                if (overlays != null)
                {
                    for (Map.Entry<Integer, Overlay> mapEntry : overlays.entrySet())
                    {
                        Overlay overlay = mapEntry.getValue();
                        if (overlay != null)
                        {
                            if (overlay.action == OverlayType.PLAY)
                            {
                                try
                                {
                                    if (action == OverlayType.REPLAY || action == OverlayType.PLAY)
                                    {
                                        player.YuMePlayer_HideImage(overlay.id);
                                    }
                                    else if (action == OverlayType.PAUSE)
                                    {
                                        player.YuMePlayer_ShowImage(overlay.id);
                                    }
                                }
                                catch (YuMePlayerException e)
                                {
                                    e.printStackTrace();
                                }
                            }

                            if (overlay.action == OverlayType.PAUSE)
                            {
                                try
                                {
                                    if (action == OverlayType.PLAY)
                                    {
                                        player.YuMePlayer_ShowImage(overlay.id);
                                    }
                                    else if (action == OverlayType.PAUSE)
                                    {
                                        player.YuMePlayer_HideImage(overlay.id);
                                    }
                                }
                                catch (YuMePlayerException e)
                                {
                                    e.printStackTrace();
                                }
                            }

                            // Replay also hides every overlay and clears its shown and hidden
                            // flags so the timeline events can show them again.
                            if (action == OverlayType.REPLAY)
                            {
                                overlay.shown = false;
                                overlay.hidden = false;
                                try
                                {
                                    player.YuMePlayer_HideImage(overlay.id);
                                }
                                catch (YuMePlayerException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // Replay then clears the countdown ticks and un-fires every absolute event,
                    // leaving percentage events fired so quartile trackers are not hit twice, and
                    // schedules the replay 100 ms later.
                    if (action == OverlayType.REPLAY)
                    {
                        getAssetState(currentAssetId).countdownEvents = null;
                        HashMap<Integer, TimelineState> timelineEvents = getTimelineEvents();
                        if (timelineEvents != null)
                        {
                            for (Map.Entry<Integer, TimelineState> mapEntry : timelineEvents.entrySet())
                            {
                                TimelineState timelineState = mapEntry.getValue();
                                if (timelineState != null)
                                {
                                    YuMeTimelineEvent event = timelineState.event;
                                    if (event != null && event.eEventType == YuMeTimelineEventType.ABSOLUTE_TIME_IN_SECONDS)
                                    {
                                        timelineState.fired = false;
                                    }
                                }
                            }
                        }
                        scheduleReplay();
                        return;
                    }

                    if (action == OverlayType.PLAY)
                    {
                        try
                        {
                            // The video player is resumed or paused only when videoPlaying is set;
                            // the player itself is resumed or paused in either case.
                            if (videoPlaying)
                            {
                                context.videoPlayer.YuMeVideoPlayer_Resume();
                            }
                            player.YuMePlayer_ResumeAd();
                        }
                        catch (YuMePlayerException e)
                        {
                            e.printStackTrace();
                        }
                        return;
                    }

                    if (action == OverlayType.PAUSE)
                    {
                        try
                        {
                            if (videoPlaying)
                            {
                                context.videoPlayer.YuMeVideoPlayer_Pause();
                            }
                            player.YuMePlayer_PauseAd();
                        }
                        catch (YuMePlayerException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /** Flip to the linked slate, either from a Flip overlay or from a swipe */
    private void flipSlate(Overlay overlay, boolean fromSwipe)
    {
        // Entered from a Flip overlay click or from a swipe (overlay null). The target uuid and
        // transition effect come from the overlay or, for a swipe, from the current slate's flip
        // target; both paths end viewability tracking and fire click trackers first.
        stopMrcPolling();
        hitViewabilityTracker(true);
        YuMeTransitionEffect effect = null;
        if (fromSwipe)
        {
            trackOverlayClick(null);
            if (slateInfo != null)
            {
                flipSlateUrl = slateInfo.getFlipTargetUuid();
                effect = slateInfo.getTransitionEffect();
            }
        }
        else
        {
            trackOverlayClick(overlay);
            flipSlateUrl = overlay.getTargetSlateUuid();
            effect = overlay.getTransitionEffect();
        }

        // Before the transition the current slate is paused and its zone overlays and control bar
        // hidden; transitionPending is set so onTransitionEffectShown acts once. With a FLIP
        // effect the player calls back after showing it, otherwise the continuation runs at once.
        SlateInfo currentSlate = slateInfo;
        if (currentSlate != null)
        {
            stopCbActiveTimer();
            if (currentSlate.type == SlateType.VIDEO)
            {
                SlateType targetType = slateManager.getSlateType(flipSlateUrl);
                if (targetType == SlateType.IMAGE)
                {
                    log.info("Flipping from VIDEO to IMAGE...");
                }
                else if (targetType == SlateType.VIDEO)
                {
                    log.info("Flipping from VIDEO to VIDEO...");
                }
            }
            else if (currentSlate.type == SlateType.IMAGE)
            {
                log.info("Flipping from IMAGE to VIDEO...");
            }

            try
            {
                if (currentSlate.type == SlateType.VIDEO)
                {
                    context.videoPlayer.YuMeVideoPlayer_Pause();
                }
                player.YuMePlayer_PauseAd();
                setOverlaysVisibility(false);
                setControlBarVisibility(false, true, false);
                if (effect == YuMeTransitionEffect.FLIP)
                {
                    log.info("Showing Transition Effect: " + effect);
                    transitionPending = true;
                    player.YuMePlayer_ShowTransitionEffect(effect);
                    return;
                }
                log.info("Transition Effect Not set.");
                transitionPending = true;
                onTransitionEffectShown(false);
            }
            catch (YuMePlayerException e)
            {
                e.printStackTrace();
            }
        }
    }

    /** Continue the slate flip once the transition effect has been shown */
    final void onTransitionEffectShown(boolean shown)
    {
        log.info("Transition Effect Shown: " + shown);
        // Ignored unless flipSlate set transitionPending, so stray player callbacks do nothing;
        // the flag is cleared before any work so a second callback is ignored as well.
        if (!transitionPending)
        {
            log.debug("transitionEffectShown() called at wrong time. Hence ignoring the call.");
            return;
        }
        transitionPending = false;

        if (slateInfo == null)
        {
            log.error("transitionEffectShown(): currentSlateInfo is NULL.");
            return;
        }

        // Video to video is not shown as a linked ad: everything is stopped and the target slate
        // goes through the full slate load path.
        if (slateInfo.type == SlateType.VIDEO && slateManager.getSlateType(flipSlateUrl) == SlateType.VIDEO)
        {
            stopAllTimers();
            stopVideo();
            stopOverlays();
            scheduleSlateLoad(flipSlateUrl);
            return;
        }

        // With exactly one asset stored only the current slate has been set up, so the target gets
        // full ad info through setupAdInfo and that info is handed to the player. With more
        // entries the target is taken as already registered and shown by its base asset id alone,
        // and overlays, control bar and Cb timer are restored.
        if (assetStates != null && assetStates.size() == 1)
        {
            // First flip to this slate: set up its asset info
            if (setupAdInfo(flipSlateUrl))
            {
                YuMeAdInfo adInfo = getCurrentAdInfo();
                if (adInfo != null)
                {
                    showLinkedAd(adInfo.baseAssetID, adInfo);
                }
                return;
            }
            stopVideo();
            stopOverlays();
            notifyPlaybackStatus(YuMePlaybackStatus.FAILED);
            return;
        }

        slateInfo = slateManager.getSlate(flipSlateUrl);
        if (slateInfo != null)
        {
            currentAssetId = slateInfo.baseAssetId;
            showLinkedAd(slateInfo.baseAssetId, null);
            setOverlaysVisibility(true);
            setControlBarVisibility(true, true, true);
            startCbActiveTimer();
            if (slateInfo.type == SlateType.VIDEO)
            {
                updateOverlaysForVideo();
            }
        }
    }

    /** Handle a swipe on a base asset */
    final void onAssetSwiped(int assetId)
    {
        // Same gating as a base-asset click: unknown asset ids pass, known ones must be swipable
        // and started; flipSlate does nothing when there is no current slate.
        AssetState assetState = getAssetState(assetId);
        if (assetState != null)
        {
            if (!assetState.swipable)
            {
                log.debug("Ignoring Base Asset Swipe Event as it is not Swipable, Asset Id: " + assetId);
                return;
            }
            if (!assetState.playStarted)
            {
                log.debug("Ignoring Base Asset Swipe Event received before play start, Asset Id: " + assetId);
                return;
            }
        }
        flipSlate(null, true);
    }

    /** Fire the trackers for an event reported by the player */
    public final void onPlayerEvent(YuMePlayerEventType eventType)
    {
        if (currentAd == null) return;

        // Player events fire trackers only for non-slate ads that have a tracker set; event types
        // other than the nine listed fire nothing.
        if (!currentAd.isSlate)
        {
            TrackerSet trackerSet = currentAd.trackerSet;
            if (trackerSet != null)
            {
                if (eventType.equals(YuMePlayerEventType.EXPAND))
                {
                    hitTrackers(TrackingEvent.EXPAND, null, trackerSet);
                }
                else if (eventType.equals(YuMePlayerEventType.COLLAPSE))
                {
                    hitTrackers(TrackingEvent.COLLAPSE, null, trackerSet);
                }
                else if (eventType.equals(YuMePlayerEventType.CLOSE))
                {
                    hitTrackers(TrackingEvent.CLOSE, null, trackerSet);
                }
                else if (eventType.equals(YuMePlayerEventType.PAUSE))
                {
                    hitTrackers(TrackingEvent.PAUSE, null, trackerSet);
                }
                else if (eventType.equals(YuMePlayerEventType.RESUME))
                {
                    hitTrackers(TrackingEvent.RESUME, null, trackerSet);
                }
                else if (eventType.equals(YuMePlayerEventType.ACCEPT_INVITATION))
                {
                    hitTrackers(TrackingEvent.ACCEPTINVITATION, null, trackerSet);
                }
                else if (eventType.equals(YuMePlayerEventType.SKIP))
                {
                    hitTrackers(TrackingEvent.SKIP, null, trackerSet);
                }
                else if (eventType.equals(YuMePlayerEventType.MUTE))
                {
                    hitTrackers(TrackingEvent.MUTE, null, trackerSet);
                }
                else if (eventType.equals(YuMePlayerEventType.UNMUTE))
                {
                    hitTrackers(TrackingEvent.UNMUTE, null, trackerSet);
                }
            }
        }
    }

    /** Restore the control bar after the click web page is closed */
    final void onWebPageClosed()
    {
        // Slates with a control bar and toggling on get the bar back animated while the Cb active
        // timer runs, otherwise set hidden without animation; with toggling off it is shown
        // animated. Non-slate ads get the bar back only when interactive, and with toggling on
        // only while the Cb active timer runs.
        webPageOpened = false;
        if (slateInfo != null)
        {
            if (!slateInfo.hasControlBar)
            {
                return;
            }
            if (context.adParams.bEnableCBToggle)
            {
                if (cbActiveTimer != null)
                {
                    setControlBarVisibility(true, true, true);
                    return;
                }
                setControlBarVisibility(false, false, true);
                return;
            }
        }
        else
        {
            if (currentAd == null || currentAd.timerBoundTrackers == null || !currentAd.timerBoundTrackers.isInteractive
                    || context.adParams.bEnableCBToggle && cbActiveTimer == null)
            {
                return;
            }
        }
        setControlBarVisibility(true, true, false);
    }

    /** Use the video duration reported by the player, or the playlist one if invalid */
    final void onVideoDurationReceived(int duration)
    {
        // A positive player duration replaces the playlist one, e.g. playlist 30 and player 29
        // gives 29. Otherwise a positive playlist duration is kept; if both are invalid the ad is
        // stopped and failed with INVALID_AD_INFO. Non-video assets are left alone.
        YuMeAdInfo adInfo = getCurrentAdInfo();
        if (adInfo != null && adInfo.eBaseAssetType == YuMeAssetType.VIDEO)
        {
            if (duration > 0)
            {
                adInfo.baseAssetDuration = duration;
                log.debug("Using Video Duration from Player: " + duration);
                return;
            }
            if (adInfo.baseAssetDuration <= 0)
            {
                log.debug("Stopping ad play as invalid duration received in Playlist and from Player." + adInfo.baseAssetDuration);
                stopVideo();
                stopOverlays();
                context.networkManager.reportError(ErrorCode.INVALID_AD_INFO, currentAd.trackerSet, currentAdId());
                notifyPlaybackStatus(YuMePlaybackStatus.FAILED);
                return;
            }
            log.debug("Using Video Duration from Playlist: " + adInfo.baseAssetDuration);
        }
    }

    /** Stop all timers */
    final void stopAllTimers()
    {
        // Each stop method also nulls its field, so the matching start method can schedule again
        // afterwards.
        stopMrcPolling();
        stopCbActiveTimer();
        cancelPendingFlip();
        cancelReplay();
        stopOverlayTimer();
        stopVideoPlayTimer();
    }

    /** Close the survey, if any */
    final void closeSurvey()
    {
        // Closes and drops the survey manager; the next startSurvey creates a new one.
        if (surveyManager != null)
        {
            surveyManager.close();
            surveyManager = null;
        }
    }

    /** Start CB Active Timer */
    private synchronized void startCbActiveTimer()
    {
        // Does nothing without control bar toggling or while a timer already runs, so repeated
        // taps do not extend the delay. The interval is the slate's, then the overlay set's, then
        // 5 seconds when the value is not positive; an interval of 3 fires once after 3000 ms.
        if (!context.adParams.bEnableCBToggle)
        {
            return;
        }
        if (cbActiveTimer == null)
        {
            int interval = 0;
            if (slateInfo != null)
            {
                interval = slateInfo.getCbInterval();
            }
            else if (currentAd.overlaySet != null)
            {
                interval = currentAd.overlaySet.getCbInterval();
            }
            if (interval <= 0)
            {
                interval = defaultCbIntervalSecs;
            }
            String assetTypeText = slateInfo != null ? slateInfo.type.toString() : "VIDEO";
            log.info("Starting CB Active Timer: Interval (secs): " + interval + ", Asset Type: " + assetTypeText);
            cbActiveTimer = new Timer();
            cbActiveTimer.schedule(new CbActiveTimerTask(this), interval * 1000);
        }
    }

    /** Stop CB Active Timer */
    final synchronized void stopCbActiveTimer()
    {
        if (cbActiveTimer != null)
        {
            String assetTypeText = "VIDEO";
            if (slateInfo != null)
            {
                assetTypeText = slateInfo.type.toString();
            }
            log.info("Stopping CB Active Timer, Asset Type: " + assetTypeText);
            cbActiveTimer.cancel();
            // Nulling the field matters beyond cancelling: onWebPageClosed reads a non-null
            // cbActiveTimer as the bar still being in its active period.
            cbActiveTimer = null;
        }
    }

    /** Insert a short delay before loading the slate.
     * @param uuid UUID of the slate to load
     */
    private synchronized void scheduleSlateLoad(final String uuid)
    {
        // One-shot 100 ms delay; while a load is pending further requests are dropped, so the
        // first target wins until playAdFromSlate or stopAllTimers cancels it.
        if (pendingFlipTimer == null)
        {
            pendingFlipTimer = new Timer();
            pendingFlipTimer.schedule(new SlateLoadTask(this, uuid), 100L);
        }
    }

    /** Initiates slate play
     * Note: This will be an alternate entry into this class
     * @param uuid Slate UUID
     */
    public final void playAdFromSlate(String uuid)
    {
        // Cancelling the pending timer clears the field so the next scheduleSlateLoad can run.
        // resetState(false) keeps the SlateManager and slate info, which setupAdInfo needs to pick
        // the slate by uuid; if setup fails the ad ends as FAILED.
        cancelPendingFlip();

        resetState(false);

        if (setupAdInfo(uuid) == true)
        {
            context.dispatcher.postStartAd();
        }
        else
        {
            notifyPlaybackStatus(YuMePlaybackStatus.FAILED);
        }
    }

    /** Cancel pending slate load */
    private void cancelPendingFlip()
    {
        // Cancelling a java.util.Timer discards its pending task; nulling the field lets
        // scheduleSlateLoad schedule again.
        if (pendingFlipTimer != null)
        {
            pendingFlipTimer.cancel();
            pendingFlipTimer = null;
        }
    }

    /** Initiate replay */
    private synchronized void scheduleReplay()
    {
        // One-shot 100 ms delay for the replay, with the same rule as slate loads: a request while
        // one is pending is dropped.
        if (replayTimer == null)
        {
            replayTimer = new Timer();
            replayTimer.schedule(new ReplayTask(this), 100L);
        }
    }

    /** Cancel scheduled replay */
    final void cancelReplay()
    {
        if (replayTimer != null)
        {
            replayTimer.cancel();
            replayTimer = null;
        }
    }

    /** Start Overlay Timer */
    final synchronized void startOverlayTimer()
    {
        if (overlayTimer == null)
        {
            overlayTimer = new Timer();
            // Fires once, 50 ms after the value 1 control bar event; a second start is dropped
            // until stopOverlayTimer nulls the field.
            overlayTimer.schedule(new OverlayTimerTask(this), 50L /*milliseconds*/);
        }
    }

    /** Stop Overlay Timer */
    final void stopOverlayTimer()
    {
        if (overlayTimer != null)
        {
            overlayTimer.cancel();
            overlayTimer = null;
        }
    }

    /** Map screen region to YuMeImageRegion */
    private static YuMeImageRegion toImageRegion(ScreenRegion region)
    {
        // Only the four corners map; any other region gives NONE, which addOverlays treats as not
        // placed in a region and leaves width, height and position in region unset.
        YuMeImageRegion result = YuMeImageRegion.NONE;

        if (region == ScreenRegion.TOP_LEFT)
            result = YuMeImageRegion.TOP_LEFT;
        else if (region == ScreenRegion.TOP_RIGHT)
            result = YuMeImageRegion.TOP_RIGHT;
        else if (region == ScreenRegion.BOTTOM_LEFT)
            result = YuMeImageRegion.BOTTOM_LEFT;
        else if (region == ScreenRegion.BOTTOM_RIGHT)
            result = YuMeImageRegion.BOTTOM_RIGHT;

        return result;
    }

    /** Map overlay kind to YuMeOverlayType */
    private static YuMeOverlayType toOverlayType(OverlayKind kind)
    {
        YuMeOverlayType type = YuMeOverlayType.NONE;

        // Display, buttons/icons, control and flip-action kinds become control bar overlays, zone
        // overlays and timers become zone overlays, and any other kind stays NONE.
        switch (kind)
        {
            case DISPLAY :
            case BUTTONS_ICONS :
            case CONTROL:
            case FLIP_ACTION:
            {
                type = YuMeOverlayType.CONTROL_BAR_OVERLAY;
                break;
            }
            case ZONE_OVERLAY :
            case TIMER:
            {
                type = YuMeOverlayType.ZONE_OVERLAY;
                break;
            }
            default :
            {
                break;
            }
        }
        return type;
    }
    
    /** Check if Asset is already cached and return the cached version URL */
    private String resolveCachedUrl(String adAssetUrl)
    {
        // Looks for a cached copy in the prefetch manager's cache directory and returns it as a
        // file URL, which later makes UrlUtils.isLocalFile select the local path and LOCAL_FILE
        // play mode; without a cached copy the input is returned as is.
        String resolvedUrl = UrlUtils.getCachedPath(context.prefetchManager.cacheDir, adAssetUrl);
        if (resolvedUrl != null)
        {
            resolvedUrl = UrlUtils.toFileUrl(resolvedUrl);
        }
        else
        {
            resolvedUrl = adAssetUrl;
        }
        return resolvedUrl;
    }

    /** Update Slate Play/Pause Overlays when a video slate starts */
    private void updateOverlaysForVideo()
    {
        // After a flip onto a video slate the video is playing, so the Play overlay is hidden and
        // Pause shown, the same state updatePlayPauseOverlays produces for Play.
        if (currentAd == null) return;

        if (currentAd.isSlate)
        {
            if (slateInfo != null && slateInfo.hasOverlays)
            {
                HashMap<Integer, Overlay> overlays = slateInfo.getOverlays();

                if (overlays != null)
                {
                    for (Map.Entry<Integer, Overlay> mapEntry : overlays.entrySet())
                    {
                        Overlay overlay = mapEntry.getValue();
                        if (overlay != null)
                        {
                            try
                            {
                                if ((overlay.action == OverlayType.PLAY))
                                {
                                    player.YuMePlayer_HideImage(overlay.id);
                                }
                                else if ((overlay.action == OverlayType.PAUSE))
                                {
                                    player.YuMePlayer_ShowImage(overlay.id);
                                }
                            }
                            catch (YuMePlayerException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    /** Toggle the control bar visibility
     * @param bVisibility Show or Hide
     * @param bAnimate Whether to animate the CB toggle or not
     */
    final void setControlBarVisibility(boolean bVisibility, boolean bAnimate, boolean bShowExtraOverlay)
    {
        String assetTypeText = "VIDEO";
        if (slateInfo != null)
        {
            assetTypeText = slateInfo.type.toString();
        }
        log.info("Setting Control Bar Visibility: bVisibility: " + bVisibility + ", bAnimate: " + bAnimate + ", bShowExtraOverlay: " + bShowExtraOverlay + ", Asset Type: " + assetTypeText);
        try
        {
            // Failures are only printed; callers carry on as if the visibility change had
            // happened.
            player.YuMePlayer_SetControlBarVisibility(bVisibility, bAnimate, bShowExtraOverlay);            
        }
        catch (YuMePlayerException e)
        {
            e.printStackTrace();
        }
    }

    /** Toggle zone overlay visibility
     * @param bVisibility Show or Hide
     */
    private void setOverlaysVisibility(boolean bVisibility)
    {
        log.info("Setting Zone Overlays Visibility: bVisibility: " + bVisibility);
        try
        {
            player.YuMePlayer_SetOverlaysVisibility(bVisibility);            
        }
        catch (YuMePlayerException e)
        {
            e.printStackTrace();
        }
    }

    /** Open click URL
     * @param url Url to open
     */
    private void openWebPage(String url, YuMeClickType eClickType)
    {
        log.info("Opening Web Page: " + url);
        try
        {
            // webPageOpened is set even if opening throws; handleTimelineEvent and onWebPageClosed
            // read it to decide whether the control bar may come back.
            player.YuMePlayer_OpenClickURL(url, null, eClickType, null);
        }
        catch (YuMePlayerException e)
        {
            e.printStackTrace();
        }
        webPageOpened = true;
    }

    /** Show linked ad (Flip)
     *
     * @param baseAssetId Base Asset Id
     * @param adInfo Linked YuMeAdInfo, or null to resume the already known asset
     */
    private void showLinkedAd(int baseAssetId, YuMeAdInfo adInfo)
    {
        // isVideoAsset reads the current asset, which callers switch to the target before calling,
        // so the flag describes the slate being shown. For video the third argument is false and
        // the video player is either resumed (adInfo null, asset already set up) or started fresh
        // with the same local-file rule as startAdPlayback.
        final boolean bInvokeTimeline = isVideoAsset();
        log.info("Showing Linked Ad (Flip), BaseAssetId: " + baseAssetId + ", adInfo: " + adInfo);
        try
        {
            player.YuMePlayer_ShowLinkedAd(baseAssetId, adInfo, !bInvokeTimeline );
            if ( bInvokeTimeline )
            {
                if ( adInfo == null )
                {
                    context.videoPlayer.YuMeVideoPlayer_Resume();
                }
                else
                {
                    String videoPath = adInfo.baseAssetUrl;
                    boolean bAdjust = false;
                    if (UrlUtils.isLocalFile(adInfo.baseAssetUrl)) 
                    {
                        videoPath = UrlUtils.toLocalPath(adInfo.baseAssetUrl);
                        bAdjust = true;
                    }

                    videoLayout = context.videoPlayer.YuMeVideoPlayer_Start(videoPath,
                            bAdjust,
                            adInfo.baseAssetDuration,
                            pluginInterface);
                    videoPlaying = true;
                    startVideoPlayTimer();
                }
            }
        }
        catch (YuMePlayerException e)
        {
            e.printStackTrace();
        }
    }

    /** Fire Click Trackers for the specified Overlay */
    private void sendClickTrackers(Overlay overlay)
    {
        if (overlay == null)
        {
            return;
        }
        
        // Each non-null tracker URL is hit and also sends one AD_CLICKED event to the adapter, so
        // an overlay with three tracker URLs produces three click events and one with none
        // produces none.
        ArrayList<String> clickTrackers = overlay.getClickTrackers();
        if (clickTrackers != null)
        {
            int count = clickTrackers.size();
            for (int i = 0; i < count; i++)
            {
                String clickTrackerUrl = clickTrackers.get(i);
                if (clickTrackerUrl != null)
                {
                    context.networkManager.hitTrackerUrl(clickTrackerUrl, TrackingEvent.CLICK);
                    context.pluginInterface.adapter.YuMePluginAdapter_EventListener(null, YuMeAdEvent.AD_CLICKED, YuMeAdStatus.NONE, null);
                }
            }
        }
    }

    /** Fire click trackers */
    private void trackOverlayClick(Overlay overlay)
    {
        // A null overlay stands for a swipe: the current slate's click trackers fire and one
        // AD_CLICKED event is sent; otherwise the overlay's own trackers are used.
        if (overlay == null)
        {
            if (slateInfo != null)
            {
                TrackerSet trackerSet = slateInfo.trackerSet;
                if (trackerSet != null)
                {
                    hitTrackers(TrackingEvent.CLICK, null, trackerSet);
                }
                context.pluginInterface.adapter.YuMePluginAdapter_EventListener(null, YuMeAdEvent.AD_CLICKED, YuMeAdStatus.NONE, null);
            }
        }
        else
        {
            sendClickTrackers(overlay);
        }
    }

    /** A convenience method for hitting trackers.
     * @param event TrackingEvent to fire
     * @param eventTrackers Trackers as specified by the event
     * @param otherTrackers Other trackers for the event
     */
    final void hitTrackers(TrackingEvent event, TrackerSet eventTrackers, TrackerSet otherTrackers)
    {
       log.debug("PSPManager.java hitTrackers : "+event +" : "+ eventTrackers +" : "+ otherTrackers);
       // The disposition flag is true on every call from this class; the network manager receives
       // both tracker sets for the event.
       boolean bUseDisposition = true;

       context.networkManager.hitTrackers(event, eventTrackers, otherTrackers, bUseDisposition);
    }

    /**Hits MRC tracker
     * @param onCompletionFlag a flag that signifies whether tracker is hit on completion
     */
    final void hitViewabilityTracker(boolean onCompletionFlag)
    {
        // Hits the viewability tracker at most once per ad: the hit flag on the ad's viewability
        // info turns later calls into a log line. With onCompletionFlag true the view is logged as
        // active without asking the player; a failing player query logs 0 percent or inactive.
        if(currentAd != null)
        {
            if(currentAd.viewabilityInfo != null)
            {
                if(!currentAd.viewabilityInfo.isbTrackerHit())
                {
                    String mrcTrackerUrl = currentAd.viewabilityInfo.getMRCTracker();

                    int viewabilityPercentage = 0;
                    try 
                    {
                        if(currentAd.viewabilityInfo.isbIsMeasurable())
                        {
                            viewabilityPercentage = player.YuMePlayer_GetAdViewViewablePercentage();
                        }
                    } catch (YuMePlayerException e) 
                    {
                        e.printStackTrace();
                        viewabilityPercentage = 0;
                    }

                    boolean bIsActive = false;
                    try
                    {
                        if(!onCompletionFlag)
                        {
                            bIsActive = player.YuMePlayer_IsAdViewActive();
                        }
                        else
                        {
                            bIsActive = true;
                        }
                    } catch (YuMePlayerException e)
                    {
                        e.printStackTrace();
                        bIsActive = false;
                    }
                        
                    logViewability(
                            currentAd.viewabilityInfo.isbIsMeasurable(),
                            currentAd.viewabilityInfo.getMRCReasonCode(),
                            viewabilityPercentage,
                            bIsActive,
                            onCompletionFlag,
                            currentAd.viewabilityInfo.getCurQuartileProgress());
                    
                    context.networkManager.hitTrackerUrl(mrcTrackerUrl, TrackingEvent.VIEWABILITY);
                    currentAd.viewabilityInfo.setbTrackerHit(true);
                }
                else
                {
                    log.info("Viewability tracker already hit.");
                }
            }
            else
            {
                log.debug("hitViewabilityTracker(): Viewability info is null");
            }
        }
    }

    /** Assign Z-Index to flipping Zone Overlays */
    private static Map<Integer, Overlay> assignZIndex(Map<Integer, Overlay> yumeOverlays)
    {
        // Sorts the entries with ZIndexComparator and renumbers only zone and timer overlays as 0,
        // 1, 2 in sorted order; other kinds keep their z-index. Example: sorted [zone, display,
        // timer] gives zone 0, display unchanged, timer 1. The LinkedHashMap keeps that order for
        // addOverlays, and null overlays are left out.
        logOverlayZIndex(yumeOverlays, false);

        int zIndex = 0;

        List<Map.Entry<Integer, Overlay>> list = new LinkedList<Map.Entry<Integer, Overlay>>(yumeOverlays.entrySet());
        Collections.sort(list, new ZIndexComparator());

         // Instantiating linked HashMap to maintain ordering by value
        Map<Integer, Overlay> sortedResult = new LinkedHashMap<Integer, Overlay>();
        for (Map.Entry<Integer, Overlay> mapEntry : list)
        {
            Overlay yumeOverlay = mapEntry.getValue();
            if (yumeOverlay != null)
            {
                OverlayKind ok = yumeOverlay.getKind();
    
                if (ok == OverlayKind.ZONE_OVERLAY || ok == OverlayKind.TIMER)
                {
                    yumeOverlay.setZIndex(zIndex++);
                }
                sortedResult.put(mapEntry.getKey(), yumeOverlay);
            }
        }
        logOverlayZIndex(sortedResult, true);

        return sortedResult;
    }

    /** Log Overlay IDs - Z-Index Mapping */
    private static void logOverlayZIndex(Map<Integer, Overlay> yumeOverlays, boolean bModified)
    {
        // Logs pairs as "{id, zIndex}" joined by commas with the trailing ", " cut off, e.g. "{7,
        // 0}, {9, 1}".
        String logMessage = "";
        for (Map.Entry<Integer, Overlay> mapEntry : yumeOverlays.entrySet())
        {
            Overlay yumeOverlay = mapEntry.getValue();
            logMessage += "{" + mapEntry.getKey() + ", " + yumeOverlay.getZIndex() + "}, ";
        }
        String messageHeader = "Overlay Id_Z-Index mapping " + (bModified ? "(Modified): " : "(Received): ");
        log.info(messageHeader + logMessage.substring(0, logMessage.length() - 2));
    }

    /** Retrieve an image overlay from the stored ad data only using overlay's assetId (ID) */
    private YuMeImageInfo findImageInfo(int imageId)
    {
        // Linear search in the current asset's image list; timer overlays live in timersList, so
        // their ids give null here.
        YuMeAdInfo adInfo = getCurrentAdInfo();
        if (adInfo != null && adInfo.imagesList != null)
        {
            int count = adInfo.imagesList.size();
            for (int index = 0; index < count; index++)
            {
                YuMeImageInfo imageInfo = adInfo.imagesList.get(index);
                if (imageInfo != null && imageInfo.imageID == imageId)
                {
                    return imageInfo;
                }
            }
        }
        return null;
    }

    /** Notify events received from video player to the player */
    final void onVideoStatus(YuMeVideoPlaybackStatus playbackStatus)
    {
        log.info("Received Video PlayBack Status: " + playbackStatus);
        try
        {
            // STARTED stops the start timer and, for video assets, notifies ad start and hands the
            // video layout to the player; FAILED stops the timer and polling and reports failure
            // to the player; COMPLETED clears videoPlaying so stopVideo skips the video player.
            // Other statuses are only logged.
            if (playbackStatus == YuMeVideoPlaybackStatus.STARTED)
            {
                stopVideoPlayTimer();
                YuMeAdInfo adInfo = getCurrentAdInfo();

                if (adInfo != null && adInfo.eBaseAssetType == YuMeAssetType.VIDEO)
                {
                    context.eventNotifier.notifyAdStarted();
                    context.player.YuMePlayer_VideoStarted(videoLayout);    
                }
            }
            else if (playbackStatus == YuMeVideoPlaybackStatus.FAILED)
            {
                stopVideoPlayTimer();
                stopMrcPolling();
                context.player.YuMePlayer_VideoCompleted(YuMePlaybackStatus.FAILED);
            }
            else if (playbackStatus == YuMeVideoPlaybackStatus.COMPLETED)
            {
                videoPlaying = false;
                context.player.YuMePlayer_VideoCompleted(YuMePlaybackStatus.COMPLETED);
            }
        }
        catch (YuMePlayerException e)
        {
            e.printStackTrace();
        }
    }

    /** Is the current asset a video asset */
    private boolean isVideoAsset()
    {
        YuMeAdInfo adInfo = getCurrentAdInfo();
        return (adInfo != null && adInfo.eBaseAssetType == YuMeAssetType.VIDEO);
    }

    /**
     * MRAID and VPAID count as rich media; with no current ad info the answer is false.
     */
    private boolean isRichMediaAsset()
    {
        YuMeAdInfo adInfo = getCurrentAdInfo();
        return (adInfo != null && (adInfo.eBaseAssetType == YuMeAssetType.MRAID || adInfo.eBaseAssetType == YuMeAssetType.VPAID));
    }

    /** Start video play start timer */
    private synchronized void startVideoPlayTimer()
    {
        if (videoStartTimer == null)
        {
            log.info("Starting Video Play Start Timer...");
            videoStartTimer = new Timer();
            // Runs immediately and then every 1000 ms until stopVideoPlayTimer, which
            // onVideoStatus calls on STARTED or FAILED.
            videoStartTimer.schedule(new VideoStartTimerTask(this), 0/*milliseconds*/, 1000);
        }
    }

    /** Stop video play start timer */
    final void stopVideoPlayTimer()
    {
        if (videoStartTimer != null)
        {
            log.info("Stopping Video Play Start Timer...");
            videoStartTimer.cancel();
            videoStartTimer = null;
        }
    }

    /** Stop video */
    private void stopVideo()
    {
        // The videoPlaying guard makes repeated stops harmless and skips the video player for
        // non-video assets; the flag is cleared even when the stop call throws.
        if (videoPlaying)
        {
            log.info("Stopping Video Player.");
            try
            {
                context.videoPlayer.YuMeVideoPlayer_Stop();
            }
            catch (YuMePlayerException e)
            {
                e.printStackTrace();
            }
            videoPlaying = false;
        }
    }

    /** Stop overlays */
    private void stopOverlays()
    {
        // Stops the player's image and overlay playback, passing stopAfterCompletion, which this
        // class never changes from its default false.
        log.info("Stopping Image/Overlays Player.");
        try
        {
            // Use PlayerStop event to stop all image playbacks
            player.YuMePlayer_StopPlay(stopAfterCompletion);
        }
        catch (YuMePlayerException e)
        {
            e.printStackTrace();
        }
    }

    /** Handle survey events */
    final void forwardSurveyEvent(String event, String message)
    {
        // Events that arrive with no active survey are dropped.
        if (surveyManager != null)
        {
            surveyManager.onEvent(event, message);
        }
    }

    /** Handle survey result */
    final void onSurveyResult(String surveyResult, AdEntry adEntry)
    {
        // A pre-ad result starts loading the ad it was shown for, and a post-ad result reports
        // COMPLETED through notifyPlaybackStatus, which may start the next ad; any other non-null
        // result only finishes the survey. The manager is then released either way.
        if (surveyResult != null)
        {
            if (surveyResult.equals(PRE_AD))
            {
                loadAd(adEntry);
            }
            else if (surveyResult.equals(POST_AD))
            {
                notifyPlaybackStatus(YuMePlaybackStatus.COMPLETED);
            }
            surveyManager.finish();
            surveyManager = null;
        }
    }

    /** Forward survey callbacks from Player. */
    final void onSurveyStatus(YuMeSurveyStatus yumeSurveyStatus)
    {
        if (surveyManager != null)
        {
            log.info("Received Survey Status from Player: " + yumeSurveyStatus);
            surveyManager.onSurveyStatus(yumeSurveyStatus);
        }
    }

    /** Start survey */
    private boolean startSurvey(AdEntry adEntry, String surveyType)
    {
        // Returns true only when a survey of this type exists and the survey manager showed it;
        // callers then wait for onSurveyResult instead of continuing. One SurveyManager is reused
        // for the pre and post surveys of an ad.
        if (context.surveyHandler != null && adEntry.surveys != null)
        {
            SurveyInfo surveyInfo = (SurveyInfo) adEntry.surveys.get(surveyType);
            if (surveyInfo != null)
            {
                if (surveyManager == null)
                {
                    surveyManager = new SurveyManager(context);
                }
                surveyManager.setAdEntry(adEntry);
                return (surveyManager.show(surveyType));
            }
            log.info("No Survey Received in the Playlist: " + surveyType);
        }
        return false;
    }

    /** Get the primaryClick URL from the ad info */
    final String getAdClickUrl()
    {
        if (currentAd != null)
        {
            TimerBoundTrackers timerTrackers = currentAd.timerBoundTrackers;
            if (timerTrackers != null)
            {
                // Only non-slate data is used: the click URL from the timer-bound trackers, or
                // null when there are none.
                return timerTrackers.getClickUrl();
            }
        }
        return null;
    }

    /** Start rich media playback with the fetched content
     * @param content Rich media content, or null if processing failed
     */
    public final void onRichMediaContent(String content)
    {
        // Continuation of the http/https branch of startAdPlayback: null content fails the ad,
        // otherwise the content is stored on the current ad info and play starts with the
        // non-video flag.
        if(content == null)
        {
            log.error("Starting Ad Play failed. RichMedia Playlist Fetched, but Processing Failed");
            onPlaybackFinished(YuMePlaybackStatus.FAILED);
            return;
        }
        
        YuMeAdInfo adInfo = getCurrentAdInfo();
        adInfo.baseAssetRichMediaContent = content;
        try
        {
            context.player.YuMePlayer_StartPlay(true);
        }
        catch (YuMePlayerException e)
        {
            e.printStackTrace();
            log.error("Starting Ad Play failed.");            
            onPlaybackFinished(YuMePlaybackStatus.FAILED);
        }
    }

    /**Method to start MRC polling timer*/
    private synchronized void startMrcPolling()
    {
        // Decides whether the ad can be measured, records a reason code and starts polling.
        // Measurable means the current asset is video or VPAID or, for an ad with a slate list,
        // any slate is video; otherwise MRAID gives reason MRAID and images PLAINIMAGE.
        if(mrcPollingTimer != null)
        {
            log.info("startMRCPollingTimer(): MRC polling timer already started");
            return;
        }

        boolean isAdUnitApplicableForMRC = false;
        if(currentAd != null && currentAd.viewabilityInfo != null)
        {
            YuMeAssetType assetType = getBaseAssetType();
            if(assetType.equals(YuMeAssetType.VIDEO) || assetType.equals(YuMeAssetType.VPAID))
            {
                isAdUnitApplicableForMRC = true;
            }
            currentAd.viewabilityInfo.setMRCReasonCode(MrcReason.NONE);
            //Set MRC reason code if MRC is not applicable
            if(!isAdUnitApplicableForMRC)
            {
                currentAd.viewabilityInfo.setMRCReasonCode(assetType.equals(YuMeAssetType.MRAID) ? MrcReason.MRAID : (assetType.equals(YuMeAssetType.IMAGE)? MrcReason.PLAINIMAGE : MrcReason.NONE));
                if(currentAd.slateList != null)
                {
                    ArrayList<String> slateUrls = currentAd.slateList.getSlateUrls();
                    int slateCount = slateUrls.size();
                    // Stops at the first video slate; if none is found the reason becomes
                    // PLAINIMAGE, replacing the MRAID guess made above.
                    for(int count = 0; count < slateCount && !isAdUnitApplicableForMRC; count++)
                    {
                        String slateUrl = slateUrls.get(count);
                        SlateType slateType = slateManager.getSlate(slateUrl).type;
                        isAdUnitApplicableForMRC = slateType.equals(SlateType.VIDEO);
                    }
                    currentAd.viewabilityInfo.setMRCReasonCode(isAdUnitApplicableForMRC ? MrcReason.NONE : MrcReason.PLAINIMAGE);
                }
            }
            currentAd.viewabilityInfo.setbIsMeasurable(isAdUnitApplicableForMRC);
            log.info("Ad Unit Support for MRC : " + isAdUnitApplicableForMRC + " Reason: " + currentAd.viewabilityInfo.getMRCReasonCode());
        }
        else
        {
            log.debug("isAdUnitApplicableForMRC(): Viewability info is null");
        }

        if(!isAdUnitApplicableForMRC)
        {
            log.info("startMRCPollingTimer(): Not starting MRC polling timer as unsupported ad unit");
            return;
        }

        if(currentAd.viewabilityInfo.isbTrackerHit())
        {
            log.info("startMRCPollingTimer(): Not starting MRC polling timer as viewability tracker already hit");
            return;
        }

        // Polling also requires the asset now playing to be video or VPAID, so a slate ad that is
        // measurable overall does not poll while an image slate is showing.
        boolean bpolling = getBaseAssetType().equals(YuMeAssetType.VIDEO) || getBaseAssetType().equals(YuMeAssetType.VPAID) ? true : false;
        if(!bpolling)
        {
            log.info("startMRCPollingTimer(): Not starting MRC polling timer as unsupported current Base Asset Type");
            return;
        }

        int minReqDurationSecs = currentAd.viewabilityInfo.getMinReqMRCDurationSecs();
        int minReqPercentage   = currentAd.viewabilityInfo.getMinReqMRCPercentage();
        // Both thresholds must be positive, otherwise no polling is started.
        if(minReqDurationSecs <= 0 || minReqPercentage <= 0)
        {
            log.info("startMRCPollingTimer(): Insufficient input for MRC Viewability feature");
            return;
        }

        if(mrcPollingTimer == null)
        {
            // Ten polls per required duration: 2 seconds gives 200 ms, the first run after 200 ms
            // and then every 200 ms, each run given the minimum percentage.
            int interval = (minReqDurationSecs * 1000) / 10;
            log.debug("Starting MRC polling timer: Interval (millis): " + interval);
            mrcPollingTimer = new Timer();
            mrcPollingTimer.schedule(new MrcPollingTask(this, minReqPercentage), interval, interval);
        }
    }

    /**Stop MRC timer*/
    final synchronized void stopMrcPolling()
    {
        if(mrcPollingTimer != null)
        {
            // viewabilityPoll restarts from 0 whenever a running poll is stopped, so the next
            // polling run counts afresh.
            viewabilityPoll = 0;
            mrcPollingTimer.cancel();
            mrcPollingTimer = null;
        }
    }

    /** The current ad's id, or null when it has no timer-bound trackers, as a slate may not */
    private String currentAdId()
    {
        // Used as the ad id in error reports; callers reach this only while currentAd is set.
        return currentAd.timerBoundTrackers != null ? currentAd.timerBoundTrackers.getAdId() : null;
    }

    /** Log MRC info */
    private void logViewability(boolean bIsMeasurable,
            MrcReason mrcReason,
            int currentViewablePercentage,
            boolean bIsAdViewActive,
            boolean bAppEnteredBackground,
            int currQuartileProgress)
    {
        if(currentAd != null && currentAd.timerBoundTrackers != null)
        {
            // Each value is stored under its own short key in ViewabilityLog with the ad id as
            // topic; booleans become "1" or "0" and the reason code is logged as its enum ordinal.
            // Nothing is logged for ads without timer-bound trackers.
            String logTopic = currentAd.timerBoundTrackers.getAdId();
            ViewabilityLog.put("ymea",      bIsMeasurable ? "1" : "0",                              logTopic);
            ViewabilityLog.put("yrcode",    String.valueOf(mrcReason.ordinal()),                    logTopic);
            ViewabilityLog.put("ycpv",      String.valueOf(currentViewablePercentage),              logTopic);
            ViewabilityLog.put("yatab",     bIsAdViewActive ? "1" : "0",                            logTopic);
            ViewabilityLog.put("yeng",      bAppEnteredBackground ? "1" : "0",                      logTopic);
            ViewabilityLog.put("ympg",      String.valueOf(currQuartileProgress),                   logTopic);
        }
    }

    /** Get base asset type (the asset that is currently getting played) */
    private YuMeAssetType getBaseAssetType()
    {
        // NONE when there is no current ad info, which startMrcPolling treats as not measurable.
        YuMeAssetType assetType = YuMeAssetType.NONE;
        
        YuMeAdInfo adInfo = getCurrentAdInfo();
        if(adInfo != null)
        {
            assetType = adInfo.eBaseAssetType;
        }
    
        return assetType;
    }
}
