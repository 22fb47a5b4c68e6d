package com.galneria.helper;

import android.content.Context;
import android.util.Log;

import com.comscore.Analytics;
import com.cyvirix.analytics.exceptions.AnalyticsDataIncompleteException;
import com.cyvirix.analytics.model.AnalyticsData;
import com.galneria.america.R;

/**
 * The app's side of the analytics library: its settings come from the string resources.
 */
public class AnalyticsHelper {

	/**
	 * The app's ComScore and Flurry settings.
	 */
	public static AnalyticsData datos(Context context) throws AnalyticsDataIncompleteException {
		return new AnalyticsData.AnalyticsDataBuilder()
				.setComscoreCustomerC2(context.getString(R.string.comscore_c2))
				.setComscorePublisherSecret(context.getString(R.string.comscore_secret))
				.setComscorePixelUrl(context.getString(R.string.comscore_pixel_url))
				.setComscoreAppName(context.getString(R.string.comscore_app_name))
				.setFlurryApiKey(context.getString(R.string.flurry_api_key))
				.createAnalyticsData();
	}

	public static void startAnalytics(Context context) {
		try {
			com.cyvirix.analytics.common.AnalyticsHelper.startAnalytics(context, datos(context));
		} catch (AnalyticsDataIncompleteException e) {
			Log.e("AnalyticsHelper", "startAnalytics " + e.getMessage());
		}
	}

	/**
	 * Labels what follows, e.g. ("name", "Home") for the screen being shown.
	 */
	public static void setTag(String name, String value) {
		Analytics.getConfiguration().setPersistentLabel(name, value);
	}
}
