package com.cyvirix.analytics.application;

import android.app.Application;

import com.comscore.Analytics;
import com.comscore.PublisherConfiguration;
import com.flurry.android.FlurryAgent;
import com.cyvirix.analytics.model.AnalyticsData;

/**
 * Clase abstracta para implementar el Application y llamar :
 *  {@link #onCreate(AnalyticsData)}.
 *  Las propiedades de ComScore y Flurry se manejan desde esta clase y se inicializan con la llamada a esta clase.
 *  Se debe heredar de esta clase.
 */
public abstract class AnalyticsApplication extends  Application {
    /**
     * Android calls only the no-argument onCreate(), so a subclass must call this overload itself.
     * This overload already runs super.onCreate().
     */
    public void onCreate(AnalyticsData analyticsData) {
        super.onCreate();
        // ComScore
        PublisherConfiguration publisherConfig = new PublisherConfiguration.Builder()
                .publisherId(analyticsData.getComscoreCustomerC2())
                .publisherSecret(analyticsData.getComscorePublisherSecret())
                .applicationName(analyticsData.getComscoreAppName()).build();
        Analytics.getConfiguration().addClient(publisherConfig);
        Analytics.start(this);
        // Every ComScore event carries the app name as the ns_site label.
        Analytics.getConfiguration().setPersistentLabel("ns_site", analyticsData.getComscoreAppName());
        //Flurry
        FlurryAgent.setLogEnabled(false);
        FlurryAgent.init(this, analyticsData.getFlurryApiKey());
    }
}
