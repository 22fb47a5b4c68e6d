package com.google.android.gms.ads.doubleclick;

import android.location.Location;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;

import java.util.Date;

/**
 * Stand-in for Google Mobile Ads (pre-20 API): a DFP ad request. With no ad server here, its
 * targeting goes nowhere.
 */
public class PublisherAdRequest extends AdRequest {

	public static class Builder {
		public Builder addCustomTargeting(String key, String value) {
			return this;
		}

		public Builder setManualImpressionsEnabled(boolean enabled) {
			return this;
		}

		public Builder setBirthday(Date birthday) {
			return this;
		}

		public Builder setGender(int gender) {
			return this;
		}

		public Builder setLocation(Location location) {
			return this;
		}

		public Builder setPublisherProvidedId(String id) {
			return this;
		}

		public Builder addKeyword(String keyword) {
			return this;
		}

		public Builder addNetworkExtras(AdMobExtras extras) {
			return this;
		}

		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public Builder tagForChildDirectedTreatment(boolean tag) {
			return this;
		}

		public PublisherAdRequest build() {
			return new PublisherAdRequest();
		}
	}
}
