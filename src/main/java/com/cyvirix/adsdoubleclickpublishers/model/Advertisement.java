/*
 * Lets callers configure which ads to show and then shows them. AdversimentBuilder collects the
 * flags, the properties, the fragment manager and the context. build copies them into an
 * Advertisement, and showAds decides between banner and interstitial. The banner goes through
 * AdsDfpHelper with a BannerProperties built from the shared properties, and the interstitial goes
 * through InterstitialManager with the properties unchanged.
 */
package com.cyvirix.adsdoubleclickpublishers.model;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.cyvirix.adsdoubleclickpublishers.common.AdsDfpHelper;
import com.cyvirix.adsdoubleclickpublishers.interstitial.InterstitialManager;

/**
 * this class is responsible for displaying the ads
 * according to the parameters required for each ad
 */
public class Advertisement {

    private boolean showBanner;//flag for showing banner
    private boolean showInterstitial;//flag for showing interstitial
    /**
     * Copied into the BannerProperties, where it decides whether the close button appears.
     */
    private boolean bannerClosable;
    /**
     * Passed on as the banner type of the BannerProperties.
     */
    private int mBannerType;

    private AdvertisementProperties adsProperties;

    /**
     * Used only for the interstitial.
     */
    private Context context;
    private FragmentManager fragmentManagerCompat;

    /**
     * Id of the container that the banner fragment is added to.
     */
    private int resourceIdBanner;

    /**
     * Only the builder creates instances, and it sets every field through the private setters.
     */
    private Advertisement() {

    }
    private void setShowBanner(boolean showBanner) {
        this.showBanner = showBanner;
    }

    private void setShowInterstitial(boolean showInterstitial) {
        this.showInterstitial = showInterstitial;
    }

    private void setAdsProperties(AdvertisementProperties adsProperties) {
        this.adsProperties = adsProperties;
    }

    private void setResourceIdBanner(int resourceIdBanner) {
        this.resourceIdBanner = resourceIdBanner;
    }

    private void setBannerClosable(boolean bannerClosable) {
        this.bannerClosable = bannerClosable;
    }

    private void setContext(Context context) {
        this.context = context;
    }

    private void setFragmentManagerCompat(FragmentManager fragmentManagerCompat) {
        this.fragmentManagerCompat = fragmentManagerCompat;
    }

    private void setmBannerType(int mBannerType) {
        this.mBannerType = mBannerType;
    }

    public boolean isShowBanner() {
        return showBanner;
    }

    public boolean isShowInterstitial() {
        return showInterstitial;
    }

    /**
     * Returns the same properties object that was given to the builder.
     */
    public AdvertisementProperties getTypeSection() {
        return adsProperties;
    }

    public int getResourceIdBanner() {
        return resourceIdBanner;
    }

    public boolean isBannerClosable() {
        return bannerClosable;
    }

    /**
     * Shows the banner and/or the interstitial
     * according to the flags set in the builder.
     * Each ad is only shown if it has a unit id.
     */
    public void showAds() {

        // Without properties neither ad can get a unit id, so nothing is shown.
        if (adsProperties == null) {
            return;
        }

        String interstitialId = null;

        if (showInterstitial) {
            interstitialId = adsProperties.getInterstitialUnitId();
        }

        String bannerId = null;

        if (showBanner) {
            bannerId = adsProperties.getBannerUnitId();
        }

        // Each ad needs both the flag and a unit id. Otherwise the flag is cleared, which
        // isShowBanner and isShowInterstitial also reflect afterwards.
        BannerProperties bannerProperties = null;
        if (showBanner && bannerId != null) {
            // The banner gets its own unit id, closable flag and type, and takes the same sizes
            // list object as adsProperties, not a copy.
            bannerProperties = new BannerProperties(bannerId, bannerClosable,
                    mBannerType, adsProperties.getSizes());

            bannerProperties.setCampaignKey(adsProperties.getCampaignKey());
            bannerProperties.setCampaignValue(adsProperties.getCampaignValue());

        } else {
            showBanner = false;
        }
        if (interstitialId == null) {
            showInterstitial = false;
        }

        // After the flags are cleared, exactly one branch runs, or none when both flags are false.
        // Both flags give banner then interstitial, only banner gives the banner, only
        // interstitial gives the interstitial.
        if (showInterstitial && showBanner) {
            // The banner is skipped when there is no fragment manager, but the interstitial in
            // this branch is still shown.
            if (fragmentManagerCompat != null) {
                AdsDfpHelper.startBannersAdsFragment(
                        fragmentManagerCompat,
                        bannerProperties, resourceIdBanner);
            }
            // The interstitial takes adsProperties, not bannerProperties, so it reads the
            // interstitial unit id and the campaign targeting from there.
            InterstitialManager.showInterstitial(context, adsProperties);

        } else if (showBanner && !showInterstitial) {
            if (fragmentManagerCompat != null) {
                AdsDfpHelper.startBannersAdsFragment(
                        fragmentManagerCompat,
                        bannerProperties, resourceIdBanner);
            }

        } else if (!showBanner && showInterstitial) {
            InterstitialManager.showInterstitial(context,adsProperties);
        }
    }



    public static class AdversimentBuilder {
        private AdvertisementProperties advertisementProperties;
        private FragmentManager fragmentManagerCompat;

        private boolean mShowBanner;
        private boolean mShowInterstitial;
        private boolean mBannerClosable;
        private int mBannerType;
        private int mResourceIdBanner;
        private Context context;

        public AdversimentBuilder(AdvertisementProperties advertisementProperties,
                                  FragmentManager fragmentManagerCompat, Context context) {

            this.advertisementProperties = advertisementProperties;
            this.fragmentManagerCompat = fragmentManagerCompat;
            this.context = context;
        }

        /**
         * Turns on the banner and records both the container id and the banner type. Without this
         * call the banner stays off.
         */
        public AdversimentBuilder showBanner(int resourceId, int mBannerType) {
            this.mResourceIdBanner = resourceId;
            this.mShowBanner = true;
            this.mBannerType = mBannerType;
            return this;
        }

        public AdversimentBuilder setBannersClosable(boolean closable) {
            this.mBannerClosable = closable;
            return this;
        }

        public AdversimentBuilder showInterstitial() {
            this.mShowInterstitial = true;
            return this;
        }

        /**
         * Returns null when no context was given, so callers must check the result before calling
         * showAds. Options never set keep their defaults of false and 0.
         */
        public Advertisement build() {
            if (context!=null) {
                Advertisement advertisement = new Advertisement();
                advertisement.setShowBanner(mShowBanner);
                advertisement.setShowInterstitial(mShowInterstitial);
                advertisement.setAdsProperties(advertisementProperties);
                advertisement.setResourceIdBanner(mResourceIdBanner);
                advertisement.setmBannerType(mBannerType);
                advertisement.setBannerClosable(mBannerClosable);
                advertisement.setContext(context);
                advertisement.setFragmentManagerCompat(fragmentManagerCompat);

                return advertisement;
            } else {
                return null;
            }
        }

    }
}
