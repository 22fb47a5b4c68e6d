package com.galneria.america;

import android.util.Log;

import com.cyvirix.analytics.application.AnalyticsApplication;
import com.cyvirix.analytics.exceptions.AnalyticsDataIncompleteException;
import com.galneria.helper.AnalyticsHelper;

/**
 * The app's Application: it starts ComScore and Flurry with the settings of the string resources.
 */
public class AmericaApplication extends AnalyticsApplication {

	@Override
	public void onCreate() {
		try {
			onCreate(AnalyticsHelper.datos(this));
		} catch (AnalyticsDataIncompleteException e) {
			super.onCreate();
			Log.e("AmericaApplication", "analiticas sin datos: " + e.getMessage());
		}
	}
}
