package com.cyvirix.analytics.activities;

import androidx.appcompat.app.AppCompatActivity;

import com.comscore.Analytics;

/**
 * AppCompatActivity that tells ComScore when the app comes to the foreground and leaves it.
 */
public class AnalyticsAppCompatActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.notifyEnterForeground();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.notifyExitForeground();
    }
}
