/*
 * Builds and manages the image and timer overlays of an ad player: zone overlays drawn over the
 * displayed asset, and control-bar overlays placed in numbered slots of a control bar.
 * createOverlays reads image and timer settings from the play handler into a map of OverlayState
 * keyed by ID, creates the views, and starts downloads for images not yet cached;
 * handleDownloadMessage later fills those views. showOverlay, hideOverlay and onPlaybackStarted
 * attach and detach the views, while onPlayerResized and refreshControlBarOverlays recompute
 * positions. reset clears the views and state built by createOverlays, and the map, layouts and
 * flags are shared by all these paths.
 */
package com.calrefen.android.plugin.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrefen.android.plugin.sdk.YuMeAssetType;
import com.calrefen.android.plugin.sdk.YuMeControlBarInfo;
import com.calrefen.android.plugin.sdk.YuMeImageInfo;
import com.calrefen.android.plugin.sdk.YuMeImageRegion;
import com.calrefen.android.plugin.sdk.YuMeOverlayType;
import com.calrefen.android.plugin.sdk.YuMePluginException;
import com.calrefen.android.plugin.sdk.YuMeTimerInfo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class OverlayManager {
    /**
     * Static flag shared across instances; showCalendarDialog sets it back to false when no
     * Activity is available to host the dialog.
     */
    static boolean calendarDialogOpen = false;
    /**
     * Parent of the zone overlay views over the player; it is created only when at least one zone
     * overlay was accepted.
     */
    private RelativeLayout zoneLayout;
    /**
     * Overlay states keyed by image or timer ID, null until the first overlay is accepted and
     * again after reset. The LinkedHashMap keeps configuration order, images before timers, and
     * that order drives every loop here, including which top-left overlay getTopLeftOverlayWidth
     * reports. A timer whose ID equals an image ID replaces that image's entry.
     */
    private volatile Map<Integer, OverlayState> overlays;
    private DeviceType deviceType;
    private RelativeLayout timerLayout;
    private TextView timerTextView;
    /**
     * Cleared at the start of each layoutOverlays pass so the timer text is placed over the first
     * zone timer met in that pass; positionZoneOverlay sets it once the text is placed.
     */
    private boolean timerPositioned;
    /**
     * Shared parent for the extra views of displayAsZoneOverlay overlays; it is attached to the
     * control bar's extra container when the first extra view is displayed.
     */
    private RelativeLayout extraLayout;
    private Logger logger = Logger.getInstance();
    private int statusBarHeight = 0;
    private Placement placement = null;
    private boolean hasZoneOverlays = false;
    private boolean hasControlBarOverlays = false;
    private boolean hasTopLeftOverlay = false;
    /**
     * Highest positionInRegion among bottom-left control-bar images and all control-bar timers;
     * positionControlBarOverlay derives the bottom-right minimum margin from it, and zero turns
     * that limit off.
     */
    private int maxBottomLeftPosition = 0;
    private String timerText = "";
    /**
     * Text color for control-bar timers, copied from the timer's textColor before the text view is
     * built; as an Android color int, -1 is opaque white.
     */
    private int timerTextColor = -1;
    /**
     * Scratch list reused by getSlotIndex and refilled on every call, so its content is only
     * meaningful inside that call.
     */
    private ArrayList<Integer> slotOrder = null;
    private int playerWidth = 0;
    private int playerHeight = 0;
    /**
     * Built in createOverlays only when control-bar overlays and control bar settings both exist;
     * null otherwise and after reset.
     */
    ControlBar controlBar = null;
    /** The overlay asked for last; it is pending until displayed. */
    OverlayState currentOverlay = null;
    private YuMeControlBarInfo controlBarInfo = null;
    /**
     * Base sizes are divided by four to get the timer text size in scaled pixels: 60 / 4 = 15 on
     * phones and 88 / 4 - 5 = 17 on tablets and televisions.
     */
    private int phoneTextBaseSize = 60;
    private int tabletTextBaseSize = 88;
    /**
     * Bundled bitmaps decoded on first need and shared by every overlay without a URL, so each
     * resource is read once per manager.
     */
    private Bitmap moreInfoBitmap = null;
    private Bitmap timerBitmap = null;
    /**
     * One listener instance shared by every clickable overlay view.
     */
    private View.OnTouchListener touchListener = new OverlayTouchListener();
    private PlayHandler playHandler;
    private PlayController playController;
    private FrameLayout container;

    /**
     * Stores the collaborators only; nothing is read from them until createOverlays, and a null
     * frame layout makes createOverlays return without doing anything.
     */
    public OverlayManager(PlayHandler playHandler, PlayController playController, FrameLayout frameLayout) {
        this.playHandler = playHandler;
        this.playController = playController;
        this.container = frameLayout;
    }

    /**
     * Must run before any show, hide or layout call, since it fills the overlay map and builds the
     * views those calls work on. The player size and control bar settings captured here are reused
     * until onPlayerResized reloads the size.
     */
    public final void createOverlays() {
        if (this.container == null) {
            return;
        }
        this.controlBarInfo = this.playHandler.getControlBarInfo();
        this.deviceType = this.playController.getDeviceType();
        this.statusBarHeight = this.playController.getStatusBarAndTitleBarHeight();
        this.playerWidth = this.playController.getPlayerWidth();
        this.playerHeight = this.playController.getPlayerHeight();
        List<YuMeImageInfo> imagesList = this.playHandler.getImagesList();
        if (imagesList != null) {
            // Control-bar images are accepted only when the handler supplies control bar settings;
            // without them they are dropped without a log entry.
            boolean hasControlBar = this.controlBarInfo != null;
            int size = imagesList.size();
            for (int i = 0; i < size; i++) {
                YuMeImageInfo yuMeImageInfo = imagesList.get(i);
                if (yuMeImageInfo != null) {
                    OverlayState overlayState = null;
                    if (yuMeImageInfo.eType == YuMeOverlayType.CONTROL_BAR_OVERLAY) {
                        if (hasControlBar) {
                            overlayState = new OverlayState();
                            overlayState.loadImageInfo(yuMeImageInfo, OverlayHandler.CONTROLBAR_OVERLAY);
                            // showOverlay sets showRequested too, and the download handler
                            // shows a late image only while it is true.
                            overlayState.showRequested = yuMeImageInfo.bIsVisibleAtStart;
                            this.hasControlBarOverlays = true;
                            // Bottom-left positions are tracked so bottom-right overlays can be
                            // kept from overlapping them, and a single top-left image is enough to
                            // turn on the top-right overlap check.
                            if (yuMeImageInfo.eRegion == YuMeImageRegion.BOTTOM_LEFT) {
                                if (yuMeImageInfo.positionInRegion > this.maxBottomLeftPosition) {
                                    this.maxBottomLeftPosition = yuMeImageInfo.positionInRegion;
                                }
                            } else if (yuMeImageInfo.eRegion == YuMeImageRegion.TOP_LEFT) {
                                this.hasTopLeftOverlay = true;
                            }
                        }
                    } else if (yuMeImageInfo.eType == YuMeOverlayType.ZONE_OVERLAY) {
                        // Zone overlays are sized from the player, so with a zero or negative
                        // player width or height they are logged and skipped.
                        if (this.playerWidth <= 0 || this.playerHeight <= 0) {
                            this.logger.error("Zone Overlay: '" + UrlUtils.getDisplayName(yuMeImageInfo.imageURL) + "' cannot be displayed due to invalid Parent View size.");
                        } else {
                            overlayState = new OverlayState();
                            overlayState.loadImageInfo(yuMeImageInfo, OverlayHandler.ZONE_OVERLAY);
                            overlayState.showRequested = yuMeImageInfo.bIsVisibleAtStart;
                            this.hasZoneOverlays = true;
                        }
                    }
                    if (overlayState != null) {
                        if (this.overlays == null) {
                            this.overlays = new LinkedHashMap<>();
                        }
                        this.overlays.put(Integer.valueOf(yuMeImageInfo.imageID), overlayState);
                    }
                }
            }
        }
        // Timers are added after images, so they follow images in the map's iteration order.
        loadTimerOverlays();
        if (this.overlays != null && this.overlays.size() == 0) {
            this.overlays = null;
            return;
        }
        Context context = PlayController.getContext();
        if (context != null) {
            if (this.hasZoneOverlays) {
                this.zoneLayout = new RelativeLayout(context);
                if (this.zoneLayout == null) {
                    createImageViews();
                    return;
                }
                addPlaceholderViews();
                // The zone layout joins the container with default params; updateLayoutSize below
                // then gives it the player's size.
                this.container.addView(this.zoneLayout);
            }
            if (this.hasControlBarOverlays) {
                if (this.controlBarInfo != null) {
                    this.controlBar = new ControlBar(this.playController, this.controlBarInfo);
                    // The layouts are resized only when the bar initializes; if init fails the bar
                    // object is still kept and the zone layout keeps its default size.
                    if (this.controlBar.init()) {
                        updateLayoutSize();
                    }
                } else {
                    updateLayoutSize();
                }
            } else {
                updateLayoutSize();
            }
        }
        // Views are created last, after the zone layout and control bar exist, because positioning
        // reads the bar's layout width and slot size.
        createImageViews();
    }

    /**
     * Adds timer entries the same way createOverlays adds images, reading the timers from the ad
     * info. Unlike images, control-bar timers are accepted without control bar settings, and every
     * control-bar timer counts toward maxBottomLeftPosition whatever its region.
     */
    private void loadTimerOverlays() {
        List<YuMeTimerInfo> timersList = this.playHandler.adInfo != null ? this.playHandler.adInfo.timersList : null;
        if (timersList != null) {
            int size = timersList.size();
            for (int i = 0; i < size; i++) {
                YuMeTimerInfo yuMeTimerInfo = timersList.get(i);
                if (yuMeTimerInfo != null) {
                    OverlayState overlayState = null;
                    if (yuMeTimerInfo.eType == YuMeOverlayType.CONTROL_BAR_OVERLAY) {
                        overlayState = new OverlayState();
                        overlayState.loadTimerInfo(yuMeTimerInfo, OverlayHandler.CONTROLBAR_OVERLAY);
                        overlayState.showRequested = yuMeTimerInfo.bIsVisibleAtStart;
                        this.hasControlBarOverlays = true;
                        if (yuMeTimerInfo.positionInRegion > this.maxBottomLeftPosition) {
                            this.maxBottomLeftPosition = yuMeTimerInfo.positionInRegion;
                        }
                    } else if (yuMeTimerInfo.eType == YuMeOverlayType.ZONE_OVERLAY) {
                        if (this.playerWidth <= 0 || this.playerHeight <= 0) {
                            this.logger.error("Zone Overlay (Timer): '" + UrlUtils.getDisplayName(yuMeTimerInfo.backgroundImgURL) + "' cannot be displayed due to invalid Player size.");
                        } else {
                            overlayState = new OverlayState();
                            overlayState.loadTimerInfo(yuMeTimerInfo, OverlayHandler.ZONE_OVERLAY);
                            overlayState.showRequested = yuMeTimerInfo.bIsVisibleAtStart;
                            this.hasZoneOverlays = true;
                        }
                    }
                    if (overlayState != null) {
                        if (this.overlays == null) {
                            this.overlays = new LinkedHashMap<>();
                        }
                        this.overlays.put(Integer.valueOf(yuMeTimerInfo.timerID), overlayState);
                    }
                }
            }
        }
    }

    /**
     * Sizes the zone layout to the stored player size and asks the control bar to lay itself out.
     * Example: a 1280x720 player gives the zone layout exactly 1280x720, replacing any size it had
     * before.
     */
    private void updateLayoutSize() {
        if (this.zoneLayout != null) {
            ViewGroup.LayoutParams layoutParams = this.zoneLayout.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(this.playerWidth, this.playerHeight);
            } else {
                layoutParams.width = this.playerWidth;
                layoutParams.height = this.playerHeight;
            }
            this.zoneLayout.setLayoutParams(layoutParams);
        }
        if (this.controlBar != null) {
            this.controlBar.updateLayout();
        }
    }

    /**
     * Re-lays out control-bar overlays after the bar changes. Zone overlays are left alone, and
     * the extra layout is first matched to the bar's new size so the extra views are positioned
     * inside it.
     */
    public final void refreshControlBarOverlays() {
        if (!this.hasControlBarOverlays) {
            return;
        }
        if (this.controlBar != null) {
            this.controlBar.updateLayout();
        }
        if (this.extraLayout != null) {
            resizeExtraLayout();
        }
        layoutOverlays(true);
    }

    /**
     * Creates the main view for each overlay, plus a second extra view for displayAsZoneOverlay
     * entries. Overlays whose image is already available are positioned at once; downloaded ones
     * are positioned later when the bitmap arrives. The extra layout is created once, on the first
     * overlay that needs it, and only when a control bar exists.
     */
    private void createImageViews() {
        if (this.overlays != null) {
            for (Map.Entry<Integer, OverlayState> entry : this.overlays.entrySet()) {
                OverlayState overlayStateValue = entry.getValue();
                if (overlayStateValue != null) {
                    OverlayData overlayData = overlayStateValue.getOverlayData();
                    ImageView imageView = createImageView(overlayStateValue, false);
                    if (imageView != null && overlayStateValue != null) {
                        overlayStateValue.setImageView(imageView);
                        // isImageLoaded is true here only when createImageView found a cached or
                        // bundled bitmap.
                        if (overlayStateValue.isImageLoaded()) {
                            if (overlayData.handler == OverlayHandler.ZONE_OVERLAY) {
                                positionZoneOverlay(overlayStateValue, overlayStateValue.getImageWidth(), overlayStateValue.getImageHeight());
                            } else if (overlayData.handler == OverlayHandler.CONTROLBAR_OVERLAY) {
                                positionControlBarOverlay(overlayStateValue);
                            }
                        }
                        if (overlayData.displayAsZoneOverlay) {
                            // The extra view is built after the main view is positioned because
                            // positionExtraView copies the main view's layout params.
                            overlayStateValue.setOverlayImageView(createImageView(overlayStateValue, true));
                            positionExtraView(overlayStateValue);
                            if (this.controlBar != null && this.extraLayout == null) {
                                this.extraLayout = new RelativeLayout(PlayController.getContext());
                                if (this.extraLayout != null) {
                                    resizeExtraLayout();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds one view for an overlay. GIFs get a GifImageView so startGif can animate them later,
     * and the view ID is the overlay ID so a click can be reported by ID. Without a URL a bundled
     * image is used, with a cached URL the file is decoded, and otherwise a download starts and
     * the view stays empty. Any exception is logged and yields null, which makes createImageViews
     * skip the overlay.
     */
    private ImageView createImageView(OverlayState overlayState, boolean extraView) {
        OverlayData overlayData = overlayState.getOverlayData();
        ImageView imageView = null;
        if (overlayData == null) {
            return null;
        }
        try {
            String url = overlayData.url;
            String mimeType = overlayData.mimeType;
            ImageView newView;
            if (mimeType != null && mimeType.equals("image/gif")) {
                newView = new GifImageView(PlayController.getContext());
            } else {
                newView = new ImageView(PlayController.getContext());
            }
            newView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            newView.setId(overlayData.id);
            if (overlayData.clickable) {
                newView.setOnTouchListener(this.touchListener);
            }
            if (url != null && !UrlUtils.isCached(url)) {
                // Remote images are downloaded once, for the main view only
                if (!extraView) {
                    PlayController.httpModule.downloadImage(url, this);
                }
            } else {
                Bitmap localOverlay;
                // No URL means a built-in image: the timer graphic for timers and the more-info
                // graphic for everything else.
                if (url == null) {
                    if (overlayData.isTimer) {
                        if (this.timerBitmap == null) {
                            this.logger.debug("Getting Timer Image Data from Local Asset.");
                            this.timerBitmap = BitmapFactory.decodeStream(getClass().getResourceAsStream("timer.png"));
                        }
                        localOverlay = this.timerBitmap;
                    } else {
                        if (this.moreInfoBitmap == null) {
                            this.logger.debug("Getting MoreInfo Image Data from Local Asset.");
                            this.moreInfoBitmap = BitmapFactory.decodeStream(getClass().getResourceAsStream("more_info.png"));
                        }
                        localOverlay = this.moreInfoBitmap;
                    }
                } else {
                    localOverlay = BitmapFactory.decodeFile(UrlUtils.getCachedPath(url));
                }
                // If decoding fails the overlay stays unloaded, so displayOverlay will refuse to
                // show it. Clearing the timer-active flag marks the overlay as not yet displayed.
                if (localOverlay != null) {
                    newView.setImageBitmap(localOverlay);
                    int width = localOverlay.getWidth();
                    int height = localOverlay.getHeight();
                    overlayState.setImageLoaded(true);
                    overlayState.setTimerActive(false);
                    overlayState.setImageWidth(width);
                    overlayState.setImageHeight(height);
                    // cachedLocally makes startGif read GIF data from the cache file rather than
                    // from downloaded bytes.
                    overlayState.cachedLocally = true;
                }
            }
            imageView = newView;
        } catch (Exception e) {
            if (!extraView) {
                this.logger.error("Exception creating ImageView.");
            } else {
                this.logger.error("Exception creating Extra Overlay ImageView.");
            }
            e.printStackTrace();
        }
        return imageView;
    }

    /**
     * Reloads the player size, resizes the zone layout and bar, then repositions every overlay,
     * zone overlays included; exceptions are printed and the resize is abandoned.
     */
    public final void onPlayerResized() {
        try {
            this.playerWidth = this.playController.getPlayerWidth();
            this.playerHeight = this.playController.getPlayerHeight();
            updateLayoutSize();
            layoutOverlays(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Repositions every overlay that has a view and applies its enabled flag as VISIBLE or
     * INVISIBLE; INVISIBLE keeps the view's space in the layout. Passing true leaves zone overlays
     * where they are, as refreshControlBarOverlays does.
     */
    final void layoutOverlays(boolean skipZoneOverlays) {
        if (this.overlays != null) {
            this.timerPositioned = false;
            for (Map.Entry<Integer, OverlayState> entry : this.overlays.entrySet()) {
                OverlayState overlayStateValue = entry.getValue();
                if (overlayStateValue != null) {
                    ImageView imageView = overlayStateValue.getImageView();
                    OverlayData overlayData = overlayStateValue.getOverlayData();
                    if (imageView != null) {
                        if (overlayData.handler == OverlayHandler.ZONE_OVERLAY && !skipZoneOverlays) {
                            positionZoneOverlay(overlayStateValue, overlayStateValue.getImageWidth(), overlayStateValue.getImageHeight());
                        }
                        if (overlayData.handler == OverlayHandler.CONTROLBAR_OVERLAY) {
                            positionControlBarOverlay(overlayStateValue);
                        }
                        positionExtraView(overlayStateValue);
                        if (overlayStateValue.enabled) {
                            imageView.setVisibility(View.VISIBLE);
                        } else {
                            imageView.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Sizes and places a zone overlay inside the displayed base asset. Percent fields apply to the
     * asset's display size with integer division; example: a 1000x500 display with widthPercent
     * 20, heightPercent 10, xPercent 50 and yPercent 80 gives a 200x50 view at offset (500, 400).
     * If the percent size comes out zero, the image's own size is used, scaled by
     * baseAssetWidthScale for non-video assets. Nothing happens while the handler reports a 0x0
     * display size.
     */
    private void positionZoneOverlay(OverlayState overlayState, int width, int height) {
        if (overlayState == null) {
            return;
        }
        OverlayData overlayData = overlayState.getOverlayData();
        if (overlayData == null) {
            return;
        }
        if (this.hasZoneOverlays && overlayData.handler == OverlayHandler.ZONE_OVERLAY) {
            if (overlayState.getImageView() == null) {
                return;
            }
            int displayWidth = this.playHandler.baseAssetDisplayWidth;
            int displayHeight = this.playHandler.baseAssetDisplayHeight;
            if (displayWidth == 0 && displayHeight == 0) {
                return;
            }
            int percentWidth = (overlayData.widthPercent * displayWidth) / 100;
            int percentHeight = (overlayData.heightPercent * displayHeight) / 100;
            int xOffset = (displayWidth * overlayData.xPercent) / 100;
            int yOffset = (displayHeight * overlayData.yPercent) / 100;
            if (percentWidth > 0 && percentHeight > 0) {
                width = percentWidth;
                height = percentHeight;
            } else if (this.playHandler.adInfo.eBaseAssetType != YuMeAssetType.VIDEO) {
                width = (int) (((double) width) * this.playHandler.baseAssetWidthScale);
                // Both dimensions use the width factor, so the image keeps its aspect ratio.
                height = (int) (((double) height) * this.playHandler.baseAssetWidthScale);
            }
            OverlayData overlayData2 = overlayState.getOverlayData();
            if (overlayData2 == null) {
                return;
            }
            ImageView imageView = overlayState.getImageView();
            if (imageView == null) {
                return;
            }
            int displayWidth2 = this.playHandler.baseAssetDisplayWidth;
            int displayHeight2 = this.playHandler.baseAssetDisplayHeight;
            // Negative offsets are clamped to the asset's top-left corner.
            if (xOffset == 0 || xOffset < 0 || xOffset <= 0) {
                xOffset = 0;
            }
            if (yOffset == 0 || yOffset < 0 || yOffset <= 0) {
                yOffset = 0;
            }
            // Keep the overlay inside the displayed asset: shift it back first, shrink it if that is not enough
            int right = xOffset + width;
            // Example: display width 1000, xOffset 900 and width 200 give right 1100 and overflow
            // 100, so xOffset becomes 800. With xOffset 50 and width 1100 the shift would give
            // -100, so the width is cut to 950 instead and the view ends exactly at 1000.
            if (right > displayWidth2) {
                int overflow = right - displayWidth2;
                int shifted = xOffset - overflow;
                if (shifted < 0) {
                    width -= overflow;
                } else {
                    xOffset = shifted;
                }
            }
            int bottom = yOffset + height;
            if (bottom > displayHeight2) {
                int overflow = bottom - displayHeight2;
                int shifted = yOffset - overflow;
                if (shifted < 0) {
                    height -= overflow;
                } else {
                    yOffset = shifted;
                }
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(width, height);
            } else {
                layoutParams.width = width;
                layoutParams.height = height;
            }
            if (layoutParams != null) {
                // Margins are measured from the zone layout, so the asset's own position is added
                // to the offsets.
                layoutParams.setMargins(this.playHandler.baseAssetX + xOffset, this.playHandler.baseAssetY + yOffset, 0, 0);
                imageView.setLayoutParams(layoutParams);
            }
            // Timer text is drawn over a zone timer only for image content and only once per
            // layout pass; the view's background becomes white (-1 is opaque white) and the text
            // black on top of it.
            if (overlayData2.isTimer && this.playController.contentType == MediaType.IMAGE && !this.timerPositioned) {
                createTimerLayout();
                createTimerText(false);
                imageView.setBackgroundColor(-1);
                if (this.timerTextView != null) {
                    this.timerTextView.setTextColor(Color.BLACK);
                    positionTimerText(xOffset + this.playHandler.baseAssetX, yOffset + this.playHandler.baseAssetY, width, height, overlayData2.handler);
                    this.timerPositioned = true;
                }
            }
        }
    }

    /**
     * Places a control-bar overlay in its region's slot using the configured width and height.
     * Left regions count slots from the bar's left edge and right regions from its right edge; a
     * position outside 1 to 3 leaves the view's margins unchanged. Right-region overlays that
     * would collide with left-region ones get enabled set to false, which layoutOverlays turns
     * into INVISIBLE.
     */
    private void positionControlBarOverlay(OverlayState overlayState) {
        if (overlayState == null) {
            return;
        }
        OverlayData overlayData = overlayState.getOverlayData();
        if (overlayData == null) {
            return;
        }
        if (this.hasControlBarOverlays && this.controlBar != null && overlayData.handler == OverlayHandler.CONTROLBAR_OVERLAY) {
            ImageView imageView = overlayState.getImageView();
            if (imageView == null) {
                return;
            }
            // The bar layout's params must already be set, so this relies on the bar's
            // updateLayout having run.
            int barWidth = this.controlBar.layout.getLayoutParams().width;
            int width = overlayData.width;
            int height = overlayData.height;
            int leftMargin = 0;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(width, height);
            }
            if (layoutParams != null) {
                if (overlayData.region == OverlayRegion.TOP_LEFT) {
                    int slot = getSlotIndex(overlayData.positionInRegion, overlayData.region);
                    if (slot != -1) {
                        layoutParams.addRule(5, -1);
                        // Example: slotSize 10 and width 40 give margin 10 for slot 1, 60 for slot
                        // 2 and 110 for slot 3, that is one slot gap per slot so far plus the
                        // width of each earlier overlay.
                        leftMargin = (this.controlBar.slotSize * slot) + ((slot - 1) * width);
                        layoutParams.setMargins(leftMargin, 0, 0, 0);
                    }
                } else if (overlayData.region == OverlayRegion.TOP_RIGHT) {
                    int slot = getSlotIndex(overlayData.positionInRegion, overlayData.region);
                    if (slot != -1) {
                        layoutParams.addRule(7, -1);
                        // Example: bar width 800, slotSize 10 and width 40 give 750 for position 3
                        // (slot 1), 700 for position 2 and 650 for position 1, so higher positions
                        // sit nearer the right edge.
                        leftMargin = barWidth - (slot * (this.controlBar.slotSize + width));
                        layoutParams.setMargins(leftMargin, 0, 0, 0);
                        if (this.hasTopLeftOverlay) {
                            // Hide the overlay when it would run into the top-left one
                            int minMargin = getTopLeftOverlayWidth() + this.playHandler.getControlBarInfo().elementSpacing * 2;
                            // Example: a top-left width of 40 and elementSpacing 5 give a minimum
                            // of 50, so a margin of 45 disables this overlay.
                            overlayState.enabled = true;
                            if (leftMargin < minMargin) {
                                overlayState.enabled = false;
                            }
                        }
                    }
                } else if (overlayData.region == OverlayRegion.BOTTOM_LEFT) {
                    int slot = getSlotIndex(overlayData.positionInRegion, overlayData.region);
                    if (slot != -1) {
                        layoutParams.addRule(5, -1);
                        leftMargin = (this.controlBar.slotSize * slot) + ((slot - 1) * width);
                        layoutParams.setMargins(leftMargin, 0, 0, 0);
                    }
                } else if (overlayData.region == OverlayRegion.BOTTOM_RIGHT) {
                    int slot = getSlotIndex(overlayData.positionInRegion, overlayData.region);
                    if (slot != -1) {
                        layoutParams.addRule(7, -1);
                        leftMargin = barWidth - (slot * (this.controlBar.slotSize + width));
                        layoutParams.setMargins(leftMargin, 0, 0, 0);
                        // Example: maxBottomLeftPosition 2, bar height 30 and elementSpacing 5
                        // give 2 * 30 + (2 + 1 + 5) = 68, so a bottom-right overlay with a margin
                        // below 68 is disabled. With no bottom-left overlays the limit is 0 and
                        // any margin of 0 or more passes.
                        int minMargin = this.maxBottomLeftPosition != 0 ? this.maxBottomLeftPosition * this.playHandler.getControlBarInfo().height + (this.maxBottomLeftPosition + 1 + this.playHandler.getControlBarInfo().elementSpacing) : 0;
                        overlayState.enabled = true;
                        if (leftMargin < minMargin) {
                            overlayState.enabled = false;
                        }
                    }
                }
                if (overlayData.isTimer && !this.timerPositioned) {
                    // For control-bar timers, the text takes the timer's own color. Since
                    // timerPositioned is not set here, the text is repositioned on every pass.
                    this.timerTextColor = overlayData.textColor;
                    createTimerLayout();
                    createTimerText(true);
                    positionTimerText(leftMargin, 0, width, height, overlayData.handler);
                }
                imageView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Copies the control bar layout's width and height onto the extra layout. The extra layout
     * only exists while a control bar exists, which this read of controlBar relies on.
     */
    private void resizeExtraLayout() {
        if (this.extraLayout != null) {
            RelativeLayout relativeLayout = this.controlBar.layout;
            if (relativeLayout != null) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.extraLayout.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new FrameLayout.LayoutParams(relativeLayout.getLayoutParams().width, relativeLayout.getLayoutParams().height);
                } else {
                    layoutParams.width = relativeLayout.getLayoutParams().width;
                    layoutParams.height = relativeLayout.getLayoutParams().height;
                }
                this.extraLayout.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Gives the extra view the main view's size and left margin, with its top margin set to the
     * current orientation's height minus the status bar height and the bar margin. Example:
     * portrait height 1920, status bar 75 and bar margin 60 give a top margin of 1785. An
     * orientation other than PORTRAIT or LANDSCAPE keeps the main view's top margin.
     */
    private void positionExtraView(OverlayState overlayState) {
        ImageView imageView = overlayState.getImageView();
        ImageView overlayImageView = overlayState.getOverlayImageView();
        if (imageView != null && overlayImageView != null) {
            int landscapeHeight = this.playController.getLandscapeHeight();
            int portraitHeight = this.playController.getPortraitHeight();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            if (layoutParams != null) {
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) layoutParams);
                String orientation = this.playController.getOrientation();
                if (orientation != null) {
                    if (orientation.equals("PORTRAIT")) {
                        layoutParams2.topMargin = portraitHeight - this.statusBarHeight - this.controlBar.margin;
                    } else if (orientation.equals("LANDSCAPE")) {
                        layoutParams2.topMargin = landscapeHeight - this.statusBarHeight - this.controlBar.margin;
                    }
                }
                overlayImageView.setLayoutParams(layoutParams2);
            }
        }
    }

    // Returns the 1-based position of the slot within its region, or -1
    private int getSlotIndex(int slotNumber, OverlayRegion overlayRegion) {
        if (this.slotOrder == null) {
            this.slotOrder = new ArrayList<>();
            if (this.slotOrder == null) {
                return -1;
            }
        } else {
            this.slotOrder.clear();
        }
        // The list is rebuilt as 1, 2, 3 on each call, then ordered ascending for left regions and
        // descending for right ones. Example: position 3 is slot 3 on the left but slot 1 on the
        // right, and position 0 or 4 gives -1.
        this.slotOrder.add(0, 1);
        this.slotOrder.add(1, 2);
        this.slotOrder.add(2, 3);
        if (overlayRegion == OverlayRegion.TOP_LEFT || overlayRegion == OverlayRegion.BOTTOM_LEFT) {
            Collections.sort(this.slotOrder);
        } else if (overlayRegion == OverlayRegion.TOP_RIGHT || overlayRegion == OverlayRegion.BOTTOM_RIGHT) {
            Collections.sort(this.slotOrder, Collections.reverseOrder());
        }
        int index = -1;
        int size = this.slotOrder.size();
        for (int i = 0; i < size; i++) {
            if (this.slotOrder.get(i) == slotNumber) {
                index = i + 1;
                break;
            }
        }
        return index;
    }

    /**
     * Creates the full-size timer container once. With control-bar overlays it is handed to the
     * control bar and vertically centred, otherwise it is added to the player container and raised
     * above its other children. It must exist before createTimerText, which adds the text view to
     * it.
     */
    private void createTimerLayout() {
        if (this.timerLayout == null) {
            this.timerLayout = new RelativeLayout(PlayController.getContext());
            if (this.timerLayout != null) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
                this.timerLayout.setLayoutParams(layoutParams);
                if (this.hasControlBarOverlays) {
                    this.timerLayout.setGravity(Gravity.CENTER_VERTICAL);
                    this.controlBar.addOverlayContainer(this.timerLayout);
                    return;
                }
                this.container.addView(this.timerLayout);
                this.container.bringChildToFront(this.timerLayout);
            }
        }
    }

    /**
     * Creates the single timer TextView once; later calls keep its first color, so the first timer
     * positioned decides between white and timerTextColor. Device types other than the three
     * listed keep the platform default size, and style 1 is Typeface.BOLD.
     */
    private void createTimerText(boolean useTimerColor) {
        if (this.timerTextView == null) {
            this.timerTextView = new TextView(PlayController.getContext());
            if (this.timerTextView != null) {
                this.timerTextView.setText(this.timerText);
                if (!useTimerColor) {
                    this.timerTextView.setTextColor(-1);
                } else {
                    this.timerTextView.setTextColor(this.timerTextColor);
                }
                if (this.deviceType == DeviceType.TELEVISION) {
                    this.timerTextView.setTextSize((this.tabletTextBaseSize / 4) - 5);
                } else if (this.deviceType == DeviceType.TABLET) {
                    this.timerTextView.setTextSize((this.tabletTextBaseSize / 4) - 5);
                } else if (this.deviceType == DeviceType.PHONE) {
                    this.timerTextView.setTextSize(this.phoneTextBaseSize / 4);
                }
                this.timerTextView.setTypeface(null, 1);
                this.timerLayout.addView(this.timerTextView);
            }
        }
    }

    /**
     * Places the text 15 pixels left of and above the overlay's centre, clamped to 0. Example: x
     * 100, y 20, width 60 and height 40 give left 115 and top 25. Zone timers get wrap-content
     * params and both margins; control-bar timers get a square of the bar margin and only the left
     * margin. The params are created once, so the first handler type decides their size.
     */
    private void positionTimerText(int x, int y, int width, int height, OverlayHandler overlayHandler) {
        if (this.timerTextView == null) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.timerTextView.getLayoutParams();
        if (layoutParams == null) {
            if (overlayHandler == OverlayHandler.ZONE_OVERLAY) {
                layoutParams = new RelativeLayout.LayoutParams(-2, -2);
            } else if (overlayHandler == OverlayHandler.CONTROLBAR_OVERLAY) {
                layoutParams = new RelativeLayout.LayoutParams(this.controlBar.margin, this.controlBar.margin);
            }
        }
        if (layoutParams != null) {
            int left = x + ((width / 2) - 15);
            int top = y + ((height / 2) - 15);
            if (top < 0) {
                top = 0;
            }
            if (left < 0) {
                left = 0;
            }
            if (overlayHandler == OverlayHandler.ZONE_OVERLAY) {
                layoutParams.setMargins(left, top, 0, 0);
            } else if (overlayHandler == OverlayHandler.CONTROLBAR_OVERLAY) {
                layoutParams.setMargins(left, 0, 0, 0);
            }
            this.timerTextView.setGravity(Gravity.CENTER_VERTICAL);
            this.timerTextView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Returns false while no timer text view exists, telling the caller the text was not shown;
     * otherwise sets the text and makes it visible.
     */
    final boolean setTimerText(String text) {
        if (this.timerTextView == null) {
            return false;
        }
        this.timerTextView.setText(text);
        this.timerTextView.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * Reports the click with the view's ID, which createImageView set to the overlay ID, then runs
     * ClickNotifier on a new thread so this call does not wait for it. A plugin exception is
     * printed and the notifier still starts.
     */
    static void onOverlayClicked(View view) {
        try {
            YuMePlayerInterfaceImpl.pluginInterface.YuMePluginPlayer_ClickEventOccured(view.getId());
        } catch (YuMePluginException e) {
            e.printStackTrace();
        }
        new Thread(new ClickNotifier()).start();
    }

    /**
     * Marks an overlay as requested and shows it if its image is ready; otherwise
     * handleDownloadMessage shows it when the download arrives. Unknown IDs are ignored, and
     * because hideOverlay is synchronized on the same manager, a show and a hide never interleave.
     */
    public final synchronized void showOverlay(int id) {
        try {
            OverlayState overlayState = getOverlay(id);
            if (overlayState != null) {
                currentOverlay = overlayState;
                overlayState.showRequested = true;
                displayOverlay(overlayState);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches an overlay's views, doing nothing for an unloaded image or one already displayed.
     * The timer-active flag is the displayed marker: set at the end here and cleared by
     * hideOverlay and createImageView, it keeps a view from being added to a parent twice, which
     * Android rejects with an exception.
     */
    private void displayOverlay(OverlayState overlayState) {
        if (!overlayState.isImageLoaded()) {
            return;
        }
        OverlayData overlayData = overlayState.getOverlayData();
        if (overlayData == null) {
            return;
        }
        if (overlayState.isTimerActive()) {
            return;
        }
        if (overlayData.handler == OverlayHandler.ZONE_OVERLAY) {
            ImageView imageView = overlayState.getImageView();
            if (imageView != null) {
                this.logger.debug("Displaying Overlay: " + UrlUtils.getDisplayName(overlayData.url) + ", Id: " + overlayData.id);
                // The z-index is a valid child index only because addPlaceholderViews filled
                // zoneLayout with one child per zone overlay before any overlay is displayed.
                this.zoneLayout.addView(imageView, overlayState.getOverlayData().zIndex);
                // Zone overlays are raised above the container's other children unless the display
                // settings keep them behind.
                if (!PlayController.displaySettings.zoneOverlaysBehind) {
                    this.container.bringChildToFront(this.zoneLayout);
                }
            }
        } else if (overlayData.handler == OverlayHandler.CONTROLBAR_OVERLAY && this.controlBar != null) {
            String mimeType = overlayData.mimeType;
            if (mimeType != null && mimeType.equals("image/gif")) {
                startGif(overlayState, false);
            }
            this.controlBar.addOverlay(overlayState);
            ImageView overlayImageView = overlayState.getOverlayImageView();
            if (overlayImageView != null && this.extraLayout != null) {
                this.logger.debug("Displaying Extra Overlay: " + UrlUtils.getDisplayName(overlayData.url) + ", Id: " + overlayData.id);
                if (mimeType != null && mimeType.equals("image/gif")) {
                    startGif(overlayState, true);
                }
                this.extraLayout.addView(overlayImageView);
                FrameLayout extraContainer = this.controlBar.extraContainer;
                // The shared extraLayout is added once, with the first extra view it shows.
                if (extraContainer != null && this.extraLayout.getParent() == null) {
                    extraContainer.addView(this.extraLayout);
                }
            }
        }
        overlayState.setTimerActive(true);
    }

    /**
     * Displays each overlay flagged visible at start; unloaded ones are skipped here and wait for
     * their download.
     */
    final void showVisibleAtStartOverlays() {
        if (this.overlays != null) {
            for (Map.Entry<Integer, OverlayState> entry : this.overlays.entrySet()) {
                OverlayState overlayStateValue = entry.getValue();
                if (overlayStateValue != null && overlayStateValue.getOverlayData().visibleAtStart) {
                    displayOverlay(overlayStateValue);
                }
            }
        }
    }

    /**
     * Detaches an overlay's views and clears its displayed marker so showOverlay can attach them
     * again; GIF threads of control-bar GIFs are stopped first. Unknown IDs are ignored.
     */
    public final synchronized void hideOverlay(int id) {
        try {
            OverlayState overlay = getOverlay(id);
            if (overlay != null) {
                // hidden stops a download that arrives later from showing this overlay again
                // (see showNow in handleDownloadMessage).
                overlay.hidden = true;
                OverlayData overlayData = overlay.getOverlayData();
                if (overlayData != null) {
                    if (overlayData.handler == OverlayHandler.ZONE_OVERLAY) {
                        ImageView imageView = overlay.getImageView();
                        if (imageView != null) {
                            this.logger.debug("Removing Overlay: " + UrlUtils.getDisplayName(overlayData.url) + ", Id: " + overlayData.id);
                            this.zoneLayout.removeView(imageView);
                        }
                    } else if (overlayData.handler == OverlayHandler.CONTROLBAR_OVERLAY && this.controlBar != null) {
                        String mimeType = overlayData.mimeType;
                        if (mimeType != null && mimeType.equals("image/gif")) {
                            stopGifs(overlay);
                        }
                        this.controlBar.removeOverlay(overlay);
                        ImageView overlayImageView = overlay.getOverlayImageView();
                        if (overlayImageView != null && this.extraLayout != null) {
                            this.logger.debug("Removing Extra Overlay: " + UrlUtils.getDisplayName(overlayData.url) + ", Id: " + overlayData.id);
                            this.extraLayout.removeView(overlayImageView);
                            // The shared extra layout is detached from the bar's extra container
                            // along with this view.
                            this.controlBar.extraContainer.removeView(this.extraLayout);
                        }
                    }
                    overlay.setTimerActive(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops GIFs, detaches and drops every view and layout this manager built, destroys the
     * control bar, dismisses an open calendar dialog and clears the overlay flags. Afterwards
     * show, hide and layout calls find no overlays and do nothing until createOverlays runs again.
     */
    final void reset() {
        pause();
        if (this.overlays != null) {
            for (Map.Entry<Integer, OverlayState> entry2 : this.overlays.entrySet()) {
                entry2.getValue();
            }
        }
        if (this.zoneLayout != null) {
            this.zoneLayout.removeAllViews();
            this.container.removeView(this.zoneLayout);
        }
        if (this.controlBar != null && this.extraLayout != null) {
            if (this.controlBar.extraContainer != null) {
                this.controlBar.extraContainer.removeView(this.extraLayout);
            }
            this.extraLayout = null;
        }
        this.zoneLayout = null;
        this.hasControlBarOverlays = false;
        if (this.controlBar != null) {
            this.controlBar.destroy();
            this.controlBar = null;
        }
        if (this.placement != null) {
            if (this.placement.alertDialog != null && this.placement.alertDialog.isShowing()) {
                this.placement.alertDialog.dismiss();
            }
            this.placement = null;
        }
        this.slotOrder = null;
        this.overlays = null;
        this.hasControlBarOverlays = false;
        this.hasZoneOverlays = false;
        this.maxBottomLeftPosition = 0;
        this.hasTopLeftOverlay = false;
        if (this.timerLayout != null) {
            this.logger.debug("Resetting Timer Layout...");
            this.container.removeView(this.timerLayout);
            // The timer text view lives inside timerLayout, so both are dropped together and
            // rebuilt on the next timer layout.
            this.timerPositioned = false;
            this.timerLayout = null;
            this.timerTextView = null;
        }
    }

    /**
     * Stops the GIF overlays.
     */
    final void pause() {
        if (this.overlays != null) {
            for (Map.Entry<Integer, OverlayState> entry : this.overlays.entrySet()) {
                OverlayState overlayStateValue = entry.getValue();
                if (overlayStateValue != null) {
                    OverlayData overlayData = overlayStateValue.getOverlayData();
                    if (overlayData != null) {
                        String mimeType = overlayData.mimeType;
                        if (mimeType != null && mimeType.equals("image/gif")) {
                            stopGifs(overlayStateValue);
                        }
                    }
                }
            }
        }
    }

    // what 1: download failed, what 2: download finished
    public final void handleDownloadMessage(Message message) {
        // Results are matched to overlays by URL, so several overlays sharing one URL are all
        // updated from a single download.
        switch (message.what) {
            case 1:
                DownloadResult failedResult = (DownloadResult) message.obj;
                String failedUrl = failedResult.getUrl();
                if (this.overlays != null) {
                    for (Map.Entry<Integer, OverlayState> entry2 : this.overlays.entrySet()) {
                        OverlayState overlayStateValue2 = entry2.getValue();
                        if (overlayStateValue2 != null) {
                            ImageView imageView2 = overlayStateValue2.getImageView();
                            OverlayData overlayData2 = overlayStateValue2.getOverlayData();
                            // A failed download leaves the view empty and the overlay unloaded, so
                            // displayOverlay keeps refusing it.
                            if (imageView2 != null && overlayData2.url != null && overlayData2.url.equals(failedUrl)) {
                                int responseCode = failedResult.getResponseCode();
                                this.logger.error("Error Downloading Overlay: " + UrlUtils.getDisplayName(failedUrl) + ", Id: " + overlayData2.id + ", Response Code: " + responseCode);
                                overlayStateValue2.setImageLoaded(false);
                            }
                        }
                    }
                }
                break;
            case 2:
                DownloadResult downloadResult = (DownloadResult) message.obj;
                Bitmap bitmap = downloadResult.getBitmap();
                String url = downloadResult.getUrl();
                byte[] bytes = downloadResult.getBytes();
                if (this.overlays != null) {
                    for (Map.Entry<Integer, OverlayState> entry : this.overlays.entrySet()) {
                        OverlayState overlayStateValue = entry.getValue();
                        if (overlayStateValue != null) {
                            ImageView imageView = overlayStateValue.getImageView();
                            OverlayData overlayData = overlayStateValue.getOverlayData();
                            // Already-loaded overlays are skipped, so a repeated result for the
                            // same URL leaves their views untouched.
                            if (imageView != null && overlayData.url != null && overlayData.url.equals(url) && !overlayStateValue.isImageLoaded()) {
                                overlayStateValue.setImageLoaded(true);
                                boolean showNow = this.playHandler.playbackStarted && overlayStateValue.showRequested && !overlayStateValue.hidden;
                                this.logger.debug("Downloaded Overlay: " + UrlUtils.getDisplayName(url) + ", Id: " + overlayData.id + ", bShowNow: " + showNow + ", Bitmap: " + bitmap);
                                imageView.setImageBitmap(bitmap);
                                ImageView overlayImageView = overlayStateValue.getOverlayImageView();
                                if (overlayImageView != null) {
                                    overlayImageView.setImageBitmap(bitmap);
                                }
                                int height = 0;
                                int width = 0;
                                // A null bitmap leaves the size at 0x0; zone overlays then depend
                                // on their percent size.
                                if (bitmap != null) {
                                    width = bitmap.getWidth();
                                    height = bitmap.getHeight();
                                }
                                overlayStateValue.setImageWidth(width);
                                overlayStateValue.setImageHeight(height);
                                // The raw bytes are kept so startGif can play a downloaded GIF
                                // from memory, since cachedLocally stays false for downloaded
                                // images.
                                overlayStateValue.content = bytes;
                                // Positioning happens before display so the view is attached with
                                // its final params.
                                if (overlayData.handler == OverlayHandler.ZONE_OVERLAY) {
                                    positionZoneOverlay(overlayStateValue, width, height);
                                } else if (overlayData.handler == OverlayHandler.CONTROLBAR_OVERLAY) {
                                    positionControlBarOverlay(overlayStateValue);
                                }
                                positionExtraView(overlayStateValue);
                                if (showNow) {
                                    displayOverlay(overlayStateValue);
                                }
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
     * Starts animating one GIF view. A new decoder and thread are made only when the view has no
     * decode thread, so showing the overlay again does not start a second one. If reading fails
     * the exception is dropped and the view keeps its still bitmap.
     */
    private static void startGif(OverlayState overlayState, boolean extraView) {
        InputStream inputStream;
        // cachedLocally is set only for images taken from the local cache or a bundled asset, so
        // they are read from the cached file; downloaded images play from content.
        if (overlayState.cachedLocally) {
            File file = new File(UrlUtils.getCachedPath(overlayState.getOverlayData().url));
            try {
                inputStream = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                inputStream = null;
            }
        } else {
            inputStream = new ByteArrayInputStream(overlayState.content);
        }
        GifImageView gifImageView;
        if (!extraView) {
            gifImageView = (GifImageView) overlayState.getImageView();
        } else {
            gifImageView = (GifImageView) overlayState.getOverlayImageView();
        }
        if (gifImageView.decodeThread == null) {
            try {
                gifImageView.decoder = new GifDecoder();
                gifImageView.decoder.read(inputStream);
                gifImageView.running = true;
                gifImageView.decodeThread = new Thread(new GifRunnable(gifImageView));
                gifImageView.decodeThread.start();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Stops both views of a GIF overlay; each is a GifImageView because createImageView picks that
     * class for image/gif.
     */
    private static void stopGifs(OverlayState overlayState) {
        ImageView imageView = overlayState.getImageView();
        if (imageView != null) {
            ((GifImageView) imageView).stop();
        }
        ImageView overlayImageView = overlayState.getOverlayImageView();
        if (overlayImageView != null) {
            ((GifImageView) overlayImageView).stop();
        }
    }

    /**
     * Returns null both for an unknown ID and when no overlays were built.
     */
    private OverlayState getOverlay(int id) {
        if (this.overlays != null) {
            return this.overlays.get(Integer.valueOf(id));
        }
        return null;
    }

    /**
     * Shows the bar if its settings say visible at start, then the overlays flagged visible at
     * start. controlBarInfo is non-null whenever controlBar is, since the bar is only built from
     * it.
     */
    public final void onPlaybackStarted() {
        if (this.controlBar != null && this.controlBarInfo.bIsVisibleAtStart) {
            this.controlBar.show();
        }
        showVisibleAtStartOverlays();
    }

    /**
     * INVISIBLE hides all zone overlays at once while keeping the layout in place.
     */
    public final void setZoneOverlaysVisible(boolean visible) {
        if (this.zoneLayout != null) {
            if (visible) {
                this.zoneLayout.setVisibility(View.VISIBLE);
            } else {
                this.zoneLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Makes sure the bar has been shown once before switching its shown state.
     */
    final void showControlBar(boolean shown) {
        if (this.controlBar != null) {
            if (!this.controlBar.shown) {
                this.controlBar.show();
            }
            this.controlBar.setControlBarShown(shown);
        }
    }

    /**
     * The extra layout becomes GONE when extra overlays are not wanted, otherwise VISIBLE unless
     * PlayController asks to hide them, in which case INVISIBLE keeps their space.
     */
    final void setControlBarVisibility(boolean barVisible, boolean showExtraOverlays) {
        if (this.controlBar != null) {
            this.controlBar.setBarVisible(barVisible);
        }
        if (this.extraLayout != null) {
            if (showExtraOverlays) {
                if (!PlayController.shouldHideExtraOverlays()) {
                    this.extraLayout.setVisibility(View.VISIBLE);
                } else {
                    this.extraLayout.setVisibility(View.INVISIBLE);
                }
            } else {
                this.extraLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Asks the user whether to add the given events to the calendar. The Placement is kept in a
     * field so reset can dismiss the dialog, and the OK listener receives it together with the
     * events. setCancelable(false) leaves the two buttons as the only way to close the dialog.
     */
    final void showCalendarDialog(String events) {
        this.placement = new Placement();
        Placement placement = this.placement;
        Activity activity = (Activity) PlayController.getActivity();
        if (activity == null) {
            calendarDialogOpen = false;
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("Add event(s) to Calendar?").setCancelable(false).setPositiveButton("OK", new CalendarOkListener(placement, events)).setNegativeButton("Cancel", new CalendarCancelListener());
        placement.alertDialog = builder.create();
        placement.alertDialog.show();
    }

    // Adds one empty child per zone overlay so overlays can be inserted by index
    private void addPlaceholderViews() {
        if (this.zoneLayout != null && this.overlays != null) {
            for (Map.Entry<Integer, OverlayState> entry : this.overlays.entrySet()) {
                OverlayState value = entry.getValue();
                if (value != null && value.getOverlayData().handler == OverlayHandler.ZONE_OVERLAY) {
                    // Example: three zone overlays give three placeholders, so z-indexes 0 to 3
                    // are valid insert positions.
                    this.zoneLayout.addView(new ImageView(PlayController.getContext()));
                }
            }
        }
    }

    /**
     * Returns the configured width of the first top-left control-bar overlay in map order, or 0 if
     * there is none.
     */
    private int getTopLeftOverlayWidth() {
        if (this.overlays != null) {
            for (Map.Entry<Integer, OverlayState> entry : this.overlays.entrySet()) {
                OverlayState value = entry.getValue();
                OverlayData overlayData = value.getOverlayData();
                if (value != null && overlayData.handler == OverlayHandler.CONTROLBAR_OVERLAY && overlayData.region == OverlayRegion.TOP_LEFT) {
                    return overlayData.width;
                }
            }
        }
        return 0;
    }
}
