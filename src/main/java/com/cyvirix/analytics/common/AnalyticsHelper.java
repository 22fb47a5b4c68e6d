/*
 * Static helpers for the analytics services. startAnalytics registers a comScore publisher client
 * and initializes Flurry from an AnalyticsData, and sendMessage logs Flurry events named from a
 * category and an action.
 */
package com.cyvirix.analytics.common;

import android.content.Context;

import com.comscore.Analytics;
import com.comscore.PublisherConfiguration;
import com.flurry.android.FlurryAgent;
import com.cyvirix.analytics.model.AnalyticsData;

/**
 * Utilidad que ejecuta los eventos en el sistema de analíticas.
 *
 */
public abstract class AnalyticsHelper {

    /**
     * If either part is null, the event is dropped without notice. For example, ("Video", "Play")
     * logs "Video-Play".
     */
    public static void sendMessage(String categoria, String accion){
        if (categoria != null && accion != null) {
            FlurryAgent.logEvent(categoria + "-" + accion);
        }
    }

    /**
     * Needs a non-null analyticsData. Call it before sendMessage so that events go to an
     * initialized Flurry agent.
     */
    public static void startAnalytics(Context context, AnalyticsData analyticsData) {
        PublisherConfiguration publisherConfig = new PublisherConfiguration.Builder()
                .publisherId(analyticsData.getComscoreCustomerC2())
                .publisherSecret(analyticsData.getComscorePublisherSecret())
                .applicationName(analyticsData.getComscoreAppName()).build();
        Analytics.getConfiguration().addClient(publisherConfig);
        FlurryAgent.setLogEnabled(false);
        FlurryAgent.init(context, analyticsData.getFlurryApiKey());
    }

}
