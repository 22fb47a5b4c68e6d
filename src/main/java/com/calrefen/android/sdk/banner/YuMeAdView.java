/*
 * Hosts an ad in one of two modes chosen by eBannerProvider. For DFP it builds a Google
 * PublisherAdView (inline) or PublisherInterstitialAd (interstitial), and the inline banner is
 * added to this view's parent. For other providers it delegates to YuMeSDKBannerHandler, whose
 * banner is shown once both a show request and a layout pass have happened, in either order.
 * Callers set the public fields before calling a load or show method. For DFP loads the qsParams
 * string is parsed into targeting fields, which applyAdRequestParams copies onto a fresh request
 * builder, and DfpAdListener relays ad events to statusListener.
 */
package com.calrefen.android.sdk.banner;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;
import com.calrefen.android.sdk.YuMeAdViewInfo;
import com.calrefen.android.sdk.YuMeException;
import com.calrefen.android.sdk.YuMeSDKBannerHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class YuMeAdView extends ViewGroup {
    /**
     * Defaults to DFP, so the YuMeSDK_*Banner calls fail until the provider is changed.
     */
    public YuMeBannerProvider eBannerProvider = YuMeBannerProvider.DFP;
    public String             serverUrl;
    public String             domainId;
    public String             qsParams;
    public Activity           activity                              = null;
    public YuMeBannerType     eBannerType                           = YuMeBannerType.INLINE;
    /**
     * timeoutInterval and refreshInterval are only logged here before initBanner.
     */
    public int                timeoutInterval                       = 4;
    public int                refreshInterval                       = -1;
    public int                maxWidth                              = -1;
    public int                maxHeight                             = -1;
    /**
     * Sizes offered to DFP for inline banners; an entry with no mapping in YuMeSDK_LoadDFPAd is
     * dropped.
     */
    public List<YuMeAdSize>   eAdSizeList                           = null;
    /**
     * Read by DfpAdListener on every event; null means events are dropped.
     */
    public YuMeAdViewInterface statusListener    = null;
    protected YuMeSDKBannerHandler bannerHandler = null;
    
    // id used to identify every bannerView Instance. Used for adding in logs
    private int viewUniqueId = -1;
    
    /**
     * adViewInfoCreated is true only on the layout pass that created the handler's adViewInfo.
     */
    private boolean        adViewInfoCreated = false;
    /**
     * bannerRequested is set by YuMeSDK_ShowBanner and layoutDone by onLayout. Each path checks
     * the other flag, so showBanner runs from whichever happens second.
     */
    private boolean        bannerRequested   = false;
    private boolean        layoutDone        = false;

    /**
     * Custom DFP size; 0 in either dimension means none. Only the width-height constructor sets
     * these.
     */
    private int adWidth = 0;
    private int adHeight = 0;
    

    /** @param context */
    public YuMeAdView(Context context) {
        super(context);
        // Random id, possibly negative, used in log text and given to the banner handler.
        viewUniqueId = new Random().nextInt();
        // bannerActive starts true in every constructor and only YuMeSDK_RemoveBanner clears it.
        bannerActive = true;
    }

    public YuMeAdView(Context context, int width, int height){
    	super(context);
    	viewUniqueId = new Random().nextInt();
    	adWidth =width;
    	adHeight=height;
    	bannerActive =true;
    }
    
    /**
     * Additional Constructor required to call from XML Layout
     * 
     * @param context Context
     * @param attrs AttributeSet
     */
    public YuMeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewUniqueId = new Random().nextInt();
        bannerActive = true;
    }
    
    /**
     * Constructor with style attribute
     * 
     * @param context Context
     * @param attrs AttributeSet
     * @param defStyle style attribute
     */
    public YuMeAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        viewUniqueId = new Random().nextInt();
        bannerActive = true;
    }

    /**
     * Positions no children. In DFP mode it returns before layoutDone is set, because the DFP
     * banner is added to the parent.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    	
        logger.debug(buildLogPrefix("updateLayout(): Invoked.", viewUniqueId));
        
        if (eBannerProvider.equals(YuMeBannerProvider.DFP)){
        	return;
        }
        
        layoutDone = true;

    	// Only the pass that creates adViewInfo shows the banner. Later passes just update
    	// position and size, so repeated layouts do not show it again.
    	if (bannerRequested) {
            if (bannerHandler.adViewInfo == null) {
            	bannerHandler.adViewInfo = new YuMeAdViewInfo();
                adViewInfoCreated = true;
        	
            }
            else {
            	adViewInfoCreated = false;
            }
            
            bannerHandler.adViewInfo.left = left;
            bannerHandler.adViewInfo.top = top;
            bannerHandler.adViewInfo.width = this.getWidth();
            bannerHandler.adViewInfo.height = this.getHeight();
            
            if (adViewInfoCreated && bannerRequested) {
                bannerHandler.showBanner();
            }
    	}

    }

    /**
     * Shared singleton logger, also used by DfpAdListener.
     */
    BannerLogger logger = BannerLogger.getInstance();

    /**
     * Targeting fields filled by applyQsParams and reset by clearAdRequestParams before each DFP
     * load; gender 0 is passed through unchanged.
     */
    private String    birthday           = null;
    private int       gender             = 0;
    private double    latitude           = 0;
    private double    longitude          = 0;
    private float     accuracy           = 0;
    boolean           manualImpressionsEnabled = false;
    private boolean   tagForChildDirected      = false;
    private String    publisherProvidedId      = null;
    private String    keyword            = null;
    private String    testDeviceId       = null;
    private Bundle    networkExtras      = null;
    private boolean   appEventListenerEnabled = false;

    /**
     * Android onDetachedFromWindow callback method. Calls YuMeSDKBannerHandler's resetLocalInfo()
     */
    @Override
    protected void onDetachedFromWindow() {
        // The handler is null in DFP mode or before YuMeSDK_ShowBanner, so the reset is skipped
        // then.
        if (null != bannerHandler) {
        	bannerHandler.resetLocalInfo();
        }

        logger.info("onDetachedFromWindow for YuMeAdView");
    }

    /**
     * API which loads a Rich Media advertisement into Ad View object.
     * 
     * @return boolean if call success
     * @throws YuMeException if cannot load ad.
     */
    public boolean YuMeSDK_ShowBanner() throws YuMeException {
        logger.debug(buildLogPrefix("YuMeSDK_ShowBanner(): Invoked.", viewUniqueId));
        
        logger.debug("YuMeSDK_ShowBanner called " + bannerHandler);

        // Checks run in a fixed order: provider, serverUrl, domainId, activity, then bannerActive.
        // Each failure logs and returns false without throwing.
        if (eBannerProvider.equals(YuMeBannerProvider.DFP)) {
            logger.error(buildLogPrefix("YuMeSDK_ShowBanner(): Failed, since YuMeBannerProvider is set to DFP",
                    viewUniqueId));
            return false;
        }

        if (serverUrl == null) {
            logger.error(buildLogPrefix("YuMeSDK_ShowBanner(): Failed, since serverUrl is invalid ", viewUniqueId));
            return false;
        }
        
        if (domainId == null) {
            logger.error(buildLogPrefix("YuMeSDK_ShowBanner(): Failed, since domainId is invalid ", viewUniqueId));
            return false;
        }
        
        if (activity == null) {
            logger.error(buildLogPrefix("YuMeSDK_ShowBanner(): Failed, since activity is invalid ", viewUniqueId));
            return false;
        }
        
        // No code sets bannerActive back to true after removal, so this instance can never show a
        // banner again.
        if (!bannerActive) {
            logger.error(buildLogPrefix("YuMeSDK_ShowBanner(): Failed, Since It is called after YuMeSDK_RemoveBanner() : ",
                viewUniqueId));
            return false;
        }
        
        bannerRequested = true;
        
        if (!eBannerProvider.equals(YuMeBannerProvider.DFP)) {
            // Each call that gets this far creates a new handler bound to this view and its id,
            // replacing any earlier one.
            bannerHandler = new YuMeSDKBannerHandler(this, viewUniqueId);
            
            logger.debug("createBannerHandler called "  + bannerHandler);
        }

        // Parameters are logged only while the handler reports the SDK as not initialized.
        if (!bannerHandler.isSdkInitialized()) {
            logger.info("********** YUME BANNERVIEW PARAMS - BEGIN **********");
            logger.info("serverUrl: " + serverUrl);
            logger.info("domainId: " + domainId);
            logger.info("qsParams: " + qsParams);
            logger.info("eBannerType: " + YuMeSDKBannerHandler.getBannerTypeStr(eBannerType));
            logger.info("timeoutInterval: " + timeoutInterval);
            logger.info("refreshInterval: " + refreshInterval);
            logger.info("********** YUME BANNERVIEW PARAMS - END **********");
        }

        boolean retVal = bannerHandler.initBanner();
        
        if (retVal) {
            logger.info(buildLogPrefix("YuMeSDK_ShowBanner(): Successful.", viewUniqueId));
        }
        else {
            logger.error(buildLogPrefix("YuMeSDK_ShowBanner(): Failed.", viewUniqueId));
        }
        
        // If layout has not happened yet, onLayout calls showBanner later. Here it is attempted
        // whatever initBanner returned.
        if (layoutDone) {
            bannerHandler.showBanner();
        }
        
        return retVal;
    }

    /**
     * API which closes the Rich Media presented on the screen.
     * 
     * @return boolean if call success
     * @throws YuMeException if cannot close ad.
     */
    public boolean YuMeSDK_RemoveBanner() throws YuMeException {
        logger.debug(buildLogPrefix("YuMeSDK_RemoveBanner(): Invoked.", viewUniqueId));

        if (eBannerProvider.equals(YuMeBannerProvider.DFP)) {
            logger.error(buildLogPrefix(
                    "YuMeSDK_RemoveBanner(): Failed. Since YuMeBannerProvider is set to DFP", viewUniqueId));
            return false;
        }

        if (serverUrl == null) {
            logger.error(buildLogPrefix("YuMeSDK_RemoveBanner(): Failed, since serverUrl is invalid ", viewUniqueId));
            return false;
        }
        
        if (domainId == null) {
            logger.error(buildLogPrefix("YuMeSDK_RemoveBanner(): Failed, since domainId is invalid ", viewUniqueId));
            return false;
        }
        
        if (activity == null) {
            logger.error(buildLogPrefix("YuMeSDK_RemoveBanner(): Failed, since activity is invalid ", viewUniqueId));
            return false;
        }
        
        // Removal needs an initialized handler. checkBannerInitialized reports the error itself
        // through YuMeSDKBannerHandler.loadBannerError.
        if (!checkBannerInitialized("YuMeSDK_RemoveBanner")) {
            return false;
        }
        
        boolean retVal = bannerHandler.removeBanner();
        
        if (retVal) {
            logger.info(buildLogPrefix("YuMeSDK_RemoveBanner(): Successful.", viewUniqueId));
        }
        else {
            logger.error(buildLogPrefix("YuMeSDK_RemoveBanner(): Failed.", viewUniqueId));
        }
        
        // Cleared even when removeBanner returned false, which blocks any later
        // YuMeSDK_ShowBanner.
        bannerActive = false;
        
        return retVal;
    }

    public boolean YuMeSDK_RefreshBanner() throws YuMeException {
        logger.debug(buildLogPrefix("YuMeSDK_RefreshBanner(): Invoked.", viewUniqueId));

        if (eBannerProvider.equals(YuMeBannerProvider.DFP)) {
            logger.error(buildLogPrefix(
                    "YuMeSDK_RefreshBanner(): Failed. Since YuMeBannerProvider is set to DFP", viewUniqueId));
            return false;
        }

        // Unlike removal, initialization is checked before the field checks, so a missing handler
        // is reported first here.
        if (!checkBannerInitialized("YuMeSDK_RefreshBanner")) {
            return false;
        }

        if (serverUrl == null) {
            logger.error(buildLogPrefix("YuMeSDK_RefreshBanner(): Failed, since serverUrl is invalid ", viewUniqueId));
            return false;
        }
        
        if (domainId == null) {
            logger.error(buildLogPrefix("YuMeSDK_RefreshBanner(): Failed, since domainId is invalid ", viewUniqueId));
            return false;
        }
        
        if (activity == null) {
            logger.error(buildLogPrefix("YuMeSDK_RefreshBanner(): Failed, since activity is invalid ", viewUniqueId));
            return false;
        }
        
        boolean retVal = bannerHandler.refreshBanner();

        if (retVal) {
            logger.info(buildLogPrefix("YuMeSDK_RefreshBanner(): Successful.", viewUniqueId));
        }
        else {
            logger.error(buildLogPrefix("YuMeSDK_RefreshBanner(): Failed.", viewUniqueId));
        }

        return retVal;
    }
    
    /**
     * Function to set the status listener object from outside.
     * 
     * @param statusListener
     */
    public void YuMeSDK_SetStatusListener(YuMeAdViewInterface statusListener) {
        // Takes effect for every event fired after this call, since DfpAdListener reads the field
        // each time.
        this.statusListener = statusListener;
    }
    

    private boolean bannerActive = false;

    /**
     * Outside DFP inline mode it returns quietly after logging success. Otherwise it builds a new
     * PublisherAdView with domainId as its ad unit id and places it in the parent.
     */
    public void YuMeSDK_LoadDFPAd() throws YuMeException {
        logger.info("YuMeSDK_LoadDFPAd(): Invoked.");

        if (!eBannerProvider.equals(YuMeBannerProvider.DFP)
                || !eBannerType.equals(YuMeBannerType.INLINE)) {
            logger.info("YuMeSDK_LoadDFPAd(): Successful.");
            return;
        }

        if(!isPlayServicesAvailable()){        	
        	throw new YuMeException("Application didn't included Google Play Service Jar.");
        }
        
        if (activity == null) {
            throw new YuMeException("Invalid Activity object.");
        }

        if (domainId == null) {
            throw new YuMeException("Invalid domain id.");
        }

        if (qsParams == null) {
            logger.info("YuMeSDK_LoadDFPAd(): No qs Params.");
        }

        adView = new PublisherAdView(activity);
        
        adView.setAdUnitId(domainId);

        // Example: eAdSizeList [BANNER_320x50_MB, SMART_BANNER] plus a 300x250 custom size gives
        // AdSize.BANNER, AdSize.SMART_BANNER, then AdSize(300, 250).
        List<AdSize> adList = new ArrayList<AdSize>();
        
        if (eAdSizeList != null) {
            for (int itrIndex = 0; itrIndex < eAdSizeList.size(); itrIndex++) {
            	YuMeAdSize eCurAdSize = eAdSizeList.get(itrIndex);
                if(eCurAdSize.equals(YuMeAdSize.BANNER_320x50_MB)) {
                	adList.add(AdSize.BANNER);
                }
                else if (eCurAdSize.equals(YuMeAdSize.FULL_BANNER_468x60_AS)) {
                	adList.add(AdSize.FULL_BANNER);
                }
                else if (eCurAdSize.equals(YuMeAdSize.LEADERBOARD_728x90_AS)) {
                	adList.add(AdSize.LEADERBOARD);
                }
                else if (eCurAdSize.equals(YuMeAdSize.MEDIUM_RECTANGLE_300x250_AS)) {
                	adList.add(AdSize.MEDIUM_RECTANGLE);
                }
                else if (eCurAdSize.equals(YuMeAdSize.SMART_BANNER)) {
                	adList.add(AdSize.SMART_BANNER);
                }
                else if (eCurAdSize.equals(YuMeAdSize.WIDE_SKYSCRAPER_160x600_AS)) {
                	adList.add(AdSize.WIDE_SKYSCRAPER);
                }
            }
        }
        
        // The custom size goes last and only when both dimensions are non-zero; width 300 with
        // height 0 adds nothing.
        if (adHeight !=0 && adWidth !=0){
        	adList.add(new AdSize(adWidth, adHeight));
        }
        
        AdSize[] adSizeList = new AdSize[adList.size()];
        
        for (int itrIndex = 0; itrIndex < adList.size(); itrIndex++) {
        	adSizeList[itrIndex] =adList.get(itrIndex);
        }
        
        adView.setAdSizes(adSizeList);
        
        // Apply Ad Listener
        adView.setAdListener(new DfpAdListener(this,this));

        // Clear Ad Request Parameters
        clearAdRequestParams();

        // Apply Query Params
        if (qsParams != null) {
            // Targeting was just reset, so only pairs in the current qsParams apply to this
            // request.
            applyQsParams(qsParams);
        }

        // Instantiate Builder
        adRequestBuilder = new PublisherAdRequest.Builder();
        
        if (adRequestBuilder == null) {
            logger.error("Invalid DFP Builder.");
            return;
        }        
        
        // Needs the builder created and qsParams parsed first, since it copies the parsed fields
        // onto adRequestBuilder.
        applyAdRequestParams();

        // With manual impressions the impression is recorded when the ad has loaded (DfpAdListener).
        if (manualImpressionsEnabled) {
            adRequestBuilder.setManualImpressionsEnabled(manualImpressionsEnabled);
        }

        adView.loadAd(adRequestBuilder.build());

        // Attached only if YuMeSDK_SetDFPAppEventListener was called before this load.
        if (appEventListenerEnabled) {
            adView.setAppEventListener(new DfpAppEventListener(this, this));
        }
        
        // The banner reuses this view's layout params and sits beside this view in the parent, not
        // inside it. The cast throws ClassCastException unless the params are
        // RelativeLayout.LayoutParams.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.getLayoutParams();

        adView.setLayoutParams(params);
        
        // With no parent the banner loads but is never placed on screen.
        if (this.getParent() != null) {
            ((ViewGroup) this.getParent()).addView(adView);
        }
        
        logger.info("YuMeSDK_LoadDFPAd(): Successful.");

        return;
    }

    /**
     * Like destroy, resume and refresh, this is a quiet no-op outside DFP inline mode and does
     * nothing when no banner was loaded.
     */
    public void YuMeSDK_PauseDFPAd() throws YuMeException {
        logger.info("YuMeSDK_PauseDFPAd(): Invoked.");
        
        if (!eBannerProvider.equals(YuMeBannerProvider.DFP)
                || !eBannerType.equals(YuMeBannerType.INLINE)) {
            logger.info("YuMeSDK_PauseDFPAd(): Successful.");
            return;
        }
        
        if(!isPlayServicesAvailable()){        	
        	throw new YuMeException("Application didn't included Google Play Service Jar.");
        }

        if (adView != null) {
            adView.pause();
        }

        logger.info("YuMeSDK_PauseDFPAd(): Successful.");
        return;
    }

    public void YuMeSDK_DestroyDFPAd() throws YuMeException {
        logger.info("YuMeSDK_DestroyDFPAd(): Invoked.");

        if (!eBannerProvider.equals(YuMeBannerProvider.DFP)
                || !eBannerType.equals(YuMeBannerType.INLINE)) {
            logger.info("YuMeSDK_DestroyDFPAd(): Successful.");
            return;
        }
        
        if(!isPlayServicesAvailable()){        	
        	throw new YuMeException("Application didn't included Google Play Service Jar.");
        }

        if (adView != null) {
            adView.destroy();
        }

        logger.info("YuMeSDK_DestroyDFPAd(): Successful.");
        return;
    }

    public void YuMeSDK_ResumeDFPAd() throws YuMeException {
        logger.info("YuMeSDK_ResumeDFPAd(): Invoked.");

        if (!eBannerProvider.equals(YuMeBannerProvider.DFP)
                || !eBannerType.equals(YuMeBannerType.INLINE)) {
            logger.info("YuMeSDK_ResumeDFPAd(): Successful.");
            return;
        }
        
        if(!isPlayServicesAvailable()){        	
        	throw new YuMeException("Application didn't included Google Play Service Jar.");
        }

        if (adView != null) {
            adView.resume();
        }

        logger.info("YuMeSDK_ResumeDFPAd(): Successful.");
        return;
    }

    /**
     * Reuses the targeting fields parsed at the last load; qsParams is not parsed again and no new
     * view is created.
     */
    public void YuMeSDK_RefreshDFPAd() throws YuMeException {
        logger.info("YuMeSDK_RefreshDFPAd(): Invoked.");

        if (!eBannerProvider.equals(YuMeBannerProvider.DFP)
                || !eBannerType.equals(YuMeBannerType.INLINE)) {
            logger.info("YuMeSDK_RefreshDFPAd(): Successful.");
            return;
        }
        
        if(!isPlayServicesAvailable()){        	
        	throw new YuMeException("Application didn't included Google Play Service Jar.");
        }

        if (adView != null) {
            adRequestBuilder = new PublisherAdRequest.Builder();
            
            applyAdRequestParams();
        	
            adView.loadAd(adRequestBuilder.build());
        }

        logger.info("YuMeSDK_RefreshDFPAd(): Successful.");

    }

    /**
     * Read only at the next YuMeSDK_LoadDFPAd; it cannot be switched off again.
     */
    public void YuMeSDK_SetDFPAppEventListener() {
        appEventListenerEnabled = true;
    }    

    /**
     * Package-private so DfpAdListener can reach them; onAdClosed sets interstitialAd to null.
     */
    PublisherInterstitialAd interstitialAd = null;
    PublisherAdView adView = null;
    
    /**
     * Shared by the load and refresh paths. applyAdRequestParams writes into whichever builder is
     * stored here.
     */
    private PublisherAdRequest.Builder adRequestBuilder = null;
    
    
    
    // ***************************************************************************************************************
    // DFP Interstitial Ads
    // ***************************************************************************************************************

    public void YuMeSDK_LoadDFPInterstitialAd() throws YuMeException {
        // Unlike the inline calls, a wrong provider or banner type throws here instead of
        // returning quietly.
        logger.info("YuMeSDK_LoadDFPInterstitialAd(): Invoked.");

        if (!eBannerProvider.equals(YuMeBannerProvider.DFP)
                || !eBannerType.equals(YuMeBannerType.INTERSTITIAL)) {
            throw new YuMeException("YuMeSDK_LoadDFPInterstitialAd() : Invalid DFP INTERSTITIAL Ad.");
        }
        
        if(!isPlayServicesAvailable()){        	
        	throw new YuMeException("Application didn't included Google Play Service Jar.");
        }

        if (activity == null) {
            throw new YuMeException("Invalid Activity object.");
        }

        if (domainId == null) {
            throw new YuMeException("Invalid domain id.");
        }
        
        // Each call replaces any earlier interstitial. Its listener clears it on close, so a shown
        // ad must be loaded again.
        interstitialAd = new PublisherInterstitialAd(activity);
        interstitialAd.setAdUnitId(domainId);
        
        // Apply Ad Listener
        interstitialAd.setAdListener(new DfpAdListener(this,this));

        // Clear Ad Request Parameters
        clearAdRequestParams();

        // Apply Query Params
        if (qsParams != null) {
            applyQsParams(qsParams);
        }

        // Instantiate Builder
        adRequestBuilder = new PublisherAdRequest.Builder();
        
        if (adRequestBuilder == null) {
        	logger.error("Invalid DFP Builder.");
            return;
        }
        
        applyAdRequestParams();

        interstitialAd.loadAd(adRequestBuilder.build());
        
        logger.info("YuMeSDK_LoadDFPInterstitialAd(): Successful.");
        
        return;
        
    }
    
    public void YuMeSDK_ShowDFPInterstitialAd() throws YuMeException {
        logger.info("YuMeSDK_ShowDFPInterstitialAd(): Invoked.");

        if (!eBannerProvider.equals(YuMeBannerProvider.DFP)
                || !eBannerType.equals(YuMeBannerType.INTERSTITIAL)) {
            throw new YuMeException("YuMeSDK_ShowDFPInterstitialAd() : Invalid DFP INTERSTITIAL Ad.");
        }
        
        if(!isPlayServicesAvailable()){        	
        	throw new YuMeException("Application didn't included Google Play Service Jar.");
        }
        
        // This throws before any load or after the ad was closed. If the ad is still loading, the
        // method returns without showing anything.
        if (interstitialAd == null) {
            throw new YuMeException("YuMeSDK_ShowDFPInterstitialAd() : No DFP INTERSTITIAL Ad loaded.");
        }
        if (interstitialAd.isLoaded()) {
        	interstitialAd.show();
        }
        
        logger.info("YuMeSDK_ShowDFPInterstitialAd(): Successful.");
        
        return;
        
    }
    
    /**
     * Returns false for a wrong mode but throws when no interstitial exists, so callers must
     * handle both.
     */
    public boolean YuMeSDK_IsDFPInterstitialLoaded() throws YuMeException {
        logger.info("YuMeSDK_IsDFPInterstitialLoaded(): Invoked.");

        if (!eBannerProvider.equals(YuMeBannerProvider.DFP)
                || !eBannerType.equals(YuMeBannerType.INTERSTITIAL)) {
            // Early return, not found DFP Interstitial Ad
            return false;
        }
        
        if(!isPlayServicesAvailable()){        	
        	throw new YuMeException("Application didn't included Google Play Service Jar.");
        }
        
        if (interstitialAd == null) {
        	throw new YuMeException("YuMeSDK_IsDFPInterstitialLoaded() : Invalid YuMeAdView object.");
        }else{
        	return interstitialAd.isLoaded();
        }
        
    }

    /**
     * Splits on "&" then "=" and matches names case-insensitively; the last duplicate wins.
     * Example: "dob=25121990&Gender=2&foo=bar" sets birthday "25121990", gender 2, and
     * networkExtras {foo: bar}. "a=" and "a" are skipped, and "k=x=y" keeps only "x".
     */
    private void applyQsParams(String qsParams) {
        if (qsParams == null) {
            return;
        }

        String[] paramGroup = qsParams.split("&");

        for (int inx = 0; inx < paramGroup.length; inx++) {
            if (paramGroup[inx].equals("")) {
                continue;
            }

            String[] nameValuePair = paramGroup[inx].split("=");

            if (nameValuePair.length > 1) {
                String name = nameValuePair[0];
                String value = nameValuePair[1];

                if (name.equalsIgnoreCase("dob")) {  // Date of Birth
                    birthday = value;
                }
                else if (name.equalsIgnoreCase("gender")) {
                    try {
                        // An unparsable value leaves the field at the value it had, which is the
                        // reset default on a fresh load.
                        gender = Integer.parseInt(value.toString());
                    }
                    catch (NumberFormatException e) {
                        logger.error("Could not parse Gender value :" + e);
                    }
                }
                else if (name.equalsIgnoreCase("lat")) {
                    try {
                        latitude = Double.parseDouble(value.toString());
                    }
                    catch (NumberFormatException e) {
                        logger.error("Could not parse Latitude value :" + e);
                    }
                }
                else if (name.equalsIgnoreCase("lng")) {
                    try {
                        longitude = Double.parseDouble(value.toString());
                    }
                    catch (NumberFormatException e) {
                        logger.error("Could not parse Longitude value :" + e);
                    }
                }
                else if (name.equalsIgnoreCase("acc")) {
                    try {
                        accuracy = Float.parseFloat(value.toString());
                    }
                    catch (NumberFormatException e) {
                        logger.error("Could not parse Accuracy value :" + e);
                    }
                }
                else if (name.equalsIgnoreCase("manualimpression")) {
                    try {
                        // Boolean.valueOf yields true only for "true" in any case; any other text
                        // gives false.
                        manualImpressionsEnabled = Boolean.valueOf(value.toString());
                    }
                    catch (NumberFormatException e) {
                        logger.error("Could not parse manualImpressionsEnabled value :" + e);
                    }
                }
                else if (name.equalsIgnoreCase("tagForChildDirectedTreatment")) {
                    try {
                        tagForChildDirected = Boolean.valueOf(value.toString());
                    }
                    catch (NumberFormatException e) {
                        logger.error("Could not parse TagForChildDirectedTreatment value :" + e);
                    }
                }
                else if (name.equalsIgnoreCase("publisherProvidedId")) {
                    publisherProvidedId = value.toString();
                }
                else if (name.equalsIgnoreCase("deviceId")) {
                    testDeviceId = value.toString();
                }
                else if (name.equalsIgnoreCase("keyword")) {
                    keyword = value.toString();
                }
                else {
                    if (networkExtras == null) {
                        networkExtras = new Bundle();
                    }

                    // Names not recognised above go to the AdMob network extras unchanged.
                    networkExtras.putString(name, value);
                }
            }
            else {
                continue;
            }
        }
    }

    private void applyAdRequestParams() {
        // DOB
        if (birthday != null) {
            // Expects day, month and year digits, e.g. "25121990" is 25 December 1990. A parse
            // failure prints the stack trace and leaves the birthday unset. SimpleDateFormat is
            // lenient by default, so "32011990" rolls over to 1 February 1990.
            SimpleDateFormat format = new SimpleDateFormat("ddMMyyyy");
            Date date;
            try {
                date = format.parse(birthday);
                adRequestBuilder.setBirthday(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Gender
        adRequestBuilder.setGender(gender);

        // Location
        if (latitude != 0 || longitude != 0) {
            // Location is sent only when a coordinate is non-zero, so exactly 0,0 counts as no
            // location.
            Location location = new Location("");
            location.setLatitude(latitude);
            location.setLongitude(longitude);

            // A missing accuracy becomes 100 metres and is written back into the field until the
            // next reset.
            if (accuracy == 0.0) {
                accuracy = 100.0f;
            }

            location.setAccuracy(accuracy);

            adRequestBuilder.setLocation(location);
        }

        // Publisher Provided Id
        if (publisherProvidedId != null) {
            adRequestBuilder.setPublisherProvidedId(publisherProvidedId);
        }
        
        // Keyword
        if (keyword != null) {
            adRequestBuilder.addKeyword(keyword);
        }

        // NetworkExtras
        if (networkExtras != null) {
            AdMobExtras extras = new AdMobExtras(networkExtras);
            adRequestBuilder.addNetworkExtras(extras);
        }
        
        // Device TestId
        if (testDeviceId != null) {
            adRequestBuilder.addTestDevice(testDeviceId);
        }

        // Only a true value is sent; false leaves the builder's default.
        if (tagForChildDirected) {
            adRequestBuilder.tagForChildDirectedTreatment(tagForChildDirected);
        }
    }

    /**
     * Must run before applyQsParams so values from an earlier load do not leak into the next
     * request.
     */
    private void clearAdRequestParams() {
        birthday = null;
        gender = 0;
        latitude = 0;
        longitude = 0;
        accuracy = 0;
        manualImpressionsEnabled = false;
        tagForChildDirected = false;
        publisherProvidedId = null;
        keyword = null;
        testDeviceId = null;
        if (networkExtras != null) {
            networkExtras = null;
        }
        return;
    }

    /**
     * Detects the Play Services ads library by loading one of its classes. It reports whether the
     * classes are in the app, not whether the device has the services.
     */
    private boolean isPlayServicesAvailable(){
    	boolean playServiceAvailable=false;
    	try{
    		Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
    		logger.info("Google Play Services are available");
    		playServiceAvailable=true;
    	}catch(ClassNotFoundException e){
    		logger.info("Google Play Services are not available.");
    		playServiceAvailable=false;
    	}
    	
    	return playServiceAvailable;
    }
    
    /**
     * Returns true if banner is initialized properly, else false
     */
    private boolean checkBannerInitialized(String apiTimingIdentifier) throws YuMeException {
        if (bannerHandler == null || !bannerHandler.isSdkInitialized()) {
            YuMeSDKBannerHandler.loadBannerError(
                    YuMeSDKBannerHandler.getMsgAppendedWithBannerHandle(apiTimingIdentifier +
                            "(): YuMe SDK is not Initialized.", viewUniqueId), YuMeBannerError.NOT_INITIALIZED);
            return false;
        }
        
        return true;
    }
    
    /**
     * Returns full string to be used in logger info/error messages
     * 
     * @param msg  string to be added in log message
     * @param uniqueId  unique id of particular ad instance
     * @return  full log message including unique id
     */
    private static String buildLogPrefix(String msg, int uniqueId) {
        // Example: ("Done", 42) gives "########## Done{{{BannerViewUniqueId :42}}} ##########".
        return "##########" + " " + msg + "{{{BannerViewUniqueId :"+uniqueId+
                "}}} ##########";
    }
}
