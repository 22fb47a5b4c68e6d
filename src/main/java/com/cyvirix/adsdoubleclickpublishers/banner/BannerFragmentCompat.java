/*
 * Shows one banner ad inside a fragment, sized to fit the screen width, and slides it into view
 * once an ad arrives. newInstance puts the banner properties in the fragment arguments.
 * onCreateView inflates a hidden layout, builds a single PublisherAdView with its listener and
 * calls loadAdView, which picks a size through getOptimumSize and sends the request. A no-fill
 * result adds that size to the ignored list and loads again, so sizes are tried one after another
 * until an ad fills or no size is left. A closable banner animates out on its close button and
 * removes itself through the manager given to setmMainFragmentManager.
 */
package com.cyvirix.adsdoubleclickpublishers.banner;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.cyvirix.adsdoubleclickpublishers.R;
import com.cyvirix.adsdoubleclickpublishers.common.AdListenerLogger;
import com.cyvirix.adsdoubleclickpublishers.model.BannerProperties;
import com.cyvirix.commonhelpers.device.DeviceHelper;
import com.cyvirix.commonhelpers.device.RectangleSize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BannerFragmentCompat extends Fragment {

    private PublisherAdView mAdView;
    private static final String KEY_BANNER_PROPERTIES = "bannerProperties";
    private BannerProperties mBannerProperties;
    private FragmentManager mMainFragmentManager;

    /**
     * Size of the request in flight. It must be set before loadAd, because the no-fill handler
     * adds it to ignored.
     */
    private RectangleSize currentSize;
    private FrameLayout mFrameAds;

    /**
     * Sizes that got no fill. It stays null until the first no-fill, grows by one entry per retry,
     * and is passed to getOptimumSize so those sizes are left out.
     */
    private List<RectangleSize> ignored;
    private static final String TAG_ERROR = "Error Ads Dfp";

    private ImageButton mCloseButton;

    /**
     * Needed for the close button to remove the fragment. Without it the banner is only hidden and
     * the fragment stays added.
     */
    public void setmMainFragmentManager(FragmentManager mMainFragmentManager) {
        this.mMainFragmentManager = mMainFragmentManager;
    }

    /**
     * The properties go into the arguments Bundle as a Parcelable, and loadAdView reads them back
     * from there on every load.
     */
    public static BannerFragmentCompat newInstance(BannerProperties bannerProperties) {
        BannerFragmentCompat bannerFragment = new BannerFragmentCompat();
        Bundle args = new Bundle();
        args.putParcelable(KEY_BANNER_PROPERTIES, bannerProperties);
        bannerFragment.setArguments(args);
        return bannerFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View vistaRetorno = inflater.inflate(R.layout.fragment_ads, container, false);
        mFrameAds = vistaRetorno.findViewById(R.id.frame_publicidad);
        mCloseButton = vistaRetorno.findViewById(R.id.close_button);
        // Both the close button and the whole layout start hidden, so nothing shows until
        // onAdLoaded makes them visible.
        mCloseButton.setVisibility(View.GONE);
        vistaRetorno.setVisibility(View.GONE);

        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation animDown = AnimationUtils.loadAnimation(
                        getActivity(), R.anim.bottom_down
                );
                // A fixed 500 ms replaces whatever duration the animation resource defines.
                animDown.setDuration(500);
                vistaRetorno.startAnimation(animDown);

                animDown.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The view is hidden at the end of the animation so it does not spring
                        // back to its old place before the fragment is removed.
                        vistaRetorno.setVisibility(View.GONE);
                        if (mMainFragmentManager != null) {
                            mMainFragmentManager.beginTransaction().
                                    remove(BannerFragmentCompat.this).commit();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });
        // One ad view serves every retry. Later loads only change its size, never its unit id or
        // its place in the frame. A view made for an earlier view of this fragment is released.
        if (mAdView != null) {
            mAdView.destroy();
        }
        mAdView = new PublisherAdView(getActivity());
        mAdView.setAdListener(new AdListenerLogger() {

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // Callbacks can arrive after the fragment has been detached. Returning early keeps
                // the handler away from views and from getResources, which throws when the
                // fragment is not attached.
                if (!isAdded()) {
                    return;
                }
                // No ad for this size: skip it and retry with the next one
                if (AdRequest.ERROR_CODE_NO_FILL == i) {

                    if (ignored == null) {
                        ignored = new ArrayList<>();
                    }

                    // Only a no-fill retries. Any other error code ends the cycle and the banner
                    // stays hidden.
                    ignored.add(currentSize);

                    loadAdView();
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (!isAdded()) {
                    return;
                }
                // The ad view is added to the frame only on the first successful load. Later
                // reloads reuse the same child.
                if (mFrameAds.getChildCount() == 0) {
                    mFrameAds.addView(mAdView);
                }

                if (mBannerProperties.isClosable()) {
                    mCloseButton.setVisibility(View.VISIBLE);
                }

                vistaRetorno.setVisibility(View.VISIBLE);

                Animation animUp = AnimationUtils.loadAnimation(
                        getActivity(), R.anim.bottom_up);
                animUp.setDuration(500);
                vistaRetorno.startAnimation(animUp);
            }
        });

        loadAdView();

        return vistaRetorno;
    }

    private void loadAdView() {
        // The properties are read again from the arguments on each call. Without a unit id the
        // method returns, and the banner never becomes visible.
        mBannerProperties = getArguments().getParcelable(KEY_BANNER_PROPERTIES);
        if (mBannerProperties == null || mBannerProperties.getBannerUnitId() == null) {
            return;
        }

        PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();

        // Custom targeting is added only when both the key and the value are set.
        if (mBannerProperties.getCampaignKey()!=null &&
                mBannerProperties.getCampaignValue()!=null) {
            builder.addCustomTargeting(mBannerProperties.getCampaignKey(),
                    mBannerProperties.getCampaignValue());
        }

        PublisherAdRequest adRequest = builder.build();

        // The ads SDK accepts a unit id only once per view, so retries keep the first one.
        if (mAdView.getAdUnitId() == null) {
            mAdView.setAdUnitId(mBannerProperties.getBannerUnitId());
        }

        // The result is null when every size has been ignored or none fits the screen. In that
        // case no request is sent, and the retry chain stops with the banner hidden.
        currentSize = getOptimumSize(ignored);
        if (currentSize == null) {
            return;
        }

        mAdView.setAdSizes(new AdSize(currentSize.getWidth(), currentSize.getHeight()));

        try {
            mAdView.loadAd(adRequest);
        } catch (Exception e) {
            // An exception from loadAd is only logged. No retry follows.
            Log.e(TAG_ERROR, e.getMessage());
        }
    }

    /**
     * Returns the fitting entry that comes last once the sizes are sorted in reverse natural
     * order, or null when the list is null or empty, nothing is left after the ignored sizes are
     * removed, or no width fits.
     */
    private RectangleSize getOptimumSize(List<RectangleSize> ignored) {
        RectangleSize retorno = null;

        if (mBannerProperties.getSizes() != null &&
                !mBannerProperties.getSizes().isEmpty()) {
            List<RectangleSize> availableSizes;

            if (ignored != null && ignored.size() > 0) {
                availableSizes = mBannerProperties.getSizes();
                for (RectangleSize ig : ignored) {
                    // Removal matches by equals and edits the list returned by getSizes itself,
                    // not a copy.
                    availableSizes.remove(ig);
                }
            } else {
                availableSizes = mBannerProperties.getSizes();
            }

            Comparator<RectangleSize> comparator = new Comparator<RectangleSize>() {
                @Override
                public int compare(RectangleSize o1, RectangleSize o2) {
                    // Swapping the arguments reverses RectangleSize's own compareTo order.
                    return o2.compareTo(o1);
                }
            };

            if (availableSizes.size() > 0) {
                Collections.sort(availableSizes, comparator);

                RectangleSize screenSize = DeviceHelper.getSizeScreen(getContext());

                float density = getResources().getDisplayMetrics().density;

                // Screen size in dp
                RectangleSize screenSizeConverted = new RectangleSize(
                        (int) (screenSize.getWidth() / density), (int) (screenSize.getHeight() / density));

                // Each fitting entry overwrites retorno, so the last fit in sorted order wins.
                // Only the width is compared. Example: say the sort gives 728x90, 320x100, 320x50
                // and the screen is 1080 px wide at density 2.625, which is 411 dp. 728 is
                // skipped, 320x100 fits, then 320x50 replaces it, so 320x50 is returned.
                for (RectangleSize r : availableSizes) {
                    if (r.getWidth() <= screenSizeConverted.getWidth()) {
                        retorno = r;
                    }
                }
            }
        }
        return retorno;
    }

    @Override
    public void onPause() {
        // Forwards the lifecycle to the ad view. The null check covers a fragment whose view was
        // never created.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the ad view when the fragment itself is destroyed, not only when its view is.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

}
