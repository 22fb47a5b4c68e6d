package com.google.android.gms.ads.mediation.admob;

import android.os.Bundle;

/**
 * Stand-in for Google Mobile Ads (pre-20 API): extra values for the AdMob network, which goes
 * nowhere here.
 */
public class AdMobExtras {
	public AdMobExtras(Bundle extras) {
	}
}
