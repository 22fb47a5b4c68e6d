/*
 * Adds the banner fragment to a container at most once per fragment manager, keyed by a fixed tag,
 * and then hands the fragment that manager so it can remove itself later.
 */
package com.cyvirix.adsdoubleclickpublishers.common;

import android.util.Log;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cyvirix.adsdoubleclickpublishers.banner.BannerFragmentCompat;
import com.cyvirix.adsdoubleclickpublishers.model.BannerProperties;

/**
 * The purpose of this class is to show the banner fragment
 */
public class AdsDfpHelper {
    public static void startBannersAdsFragment(
            FragmentManager parent, BannerProperties bannerProperties,
            int resourceIdBanner) {

        // A destroyed manager cannot run transactions, so the call only logs and returns.
        if (parent.isDestroyed()) {
            Log.e("ADS", "No se pudo mostrar el banner, el fragment manager esta destruido");
            return;
        }

        BannerFragmentCompat bannerFragment = (BannerFragmentCompat) parent
                .findFragmentByTag("tagFragment");

        // When a fragment with this tag already exists, nothing happens, and the new banner
        // properties are not applied to it.
        if (bannerFragment == null) {
            FragmentTransaction mFragment = parent.beginTransaction();
            bannerFragment = BannerFragmentCompat.newInstance(bannerProperties);
            mFragment.add(resourceIdBanner, bannerFragment, "tagFragment");
            // commitAllowingStateLoss lets the add go through even after the host has saved its
            // state, at the cost of the add not being kept in that saved state.
            mFragment.commitAllowingStateLoss();
            // Runs the add at once, so the fragment is attached before the call returns.
            parent.executePendingTransactions();

            // The manager is set after the add. The fragment needs it only when the close
            // animation ends.
            bannerFragment.setmMainFragmentManager(parent);
        }
    }
}
