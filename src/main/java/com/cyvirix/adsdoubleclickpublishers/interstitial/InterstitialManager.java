/*
 * Requests one interstitial ad for the configured unit id and shows it as soon as it loads. Each
 * call builds a new ad object that only its own listener refers to, so repeated calls start
 * independent loads.
 */
package com.cyvirix.adsdoubleclickpublishers.interstitial;

import android.content.Context;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.cyvirix.adsdoubleclickpublishers.common.AdListenerLogger;
import com.cyvirix.adsdoubleclickpublishers.model.AdvertisementProperties;

/**
 * This class is responsible
 * of displaying an advertisement
 * of type interstitial.
 */
public class InterstitialManager {

    /**
     * this method shows an interstitial advertisement
     * @param context - context of the application
     * @param interstitialProperties - object of the properties of the advertisement
     */
    public static void showInterstitial(
            final Context context, AdvertisementProperties interstitialProperties) {
        // Nothing is cached between calls. Every call creates and loads a separate interstitial.
        final PublisherInterstitialAd mPublisherInterstitialAd = new PublisherInterstitialAd(context);
        mPublisherInterstitialAd.setAdUnitId(interstitialProperties.getInterstitialUnitId());
        PublisherAdRequest.Builder mBuilderAdRequest = new PublisherAdRequest.Builder();

        // Custom targeting is applied only when both the campaign key and the value are non-null.
        if (interstitialProperties.getCampaignKey()!=null && interstitialProperties.getCampaignValue()!=null) {
            mBuilderAdRequest.addCustomTargeting(interstitialProperties.getCampaignKey(), interstitialProperties.getCampaignValue());
        }

        PublisherAdRequest mAdRequest = mBuilderAdRequest.build();
        mPublisherInterstitialAd.loadAd(mAdRequest);

        // The listener shows the ad the moment it loads, so the interstitial appears over whatever
        // screen is current at that point.
        mPublisherInterstitialAd.setAdListener(new AdListenerLogger() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mPublisherInterstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // A failure is only logged through the parent class. No retry follows.
                super.onAdFailedToLoad(i);
            }
        });
    }
}
