package com.google.android.gms.ads.doubleclick;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for Google Mobile Ads (pre-20 API): a DFP ad request. With no ad server here, its
 * targeting goes nowhere.
 */
public class PublisherAdRequest extends AdRequest {

	public static class Builder {
		public Builder addCustomTargeting(String key, String value) {
			return this;
		}

		public PublisherAdRequest build() {
			return new PublisherAdRequest();
		}
	}
}
