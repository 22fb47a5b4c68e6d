/*
 * Keeps a single comScore ReducedRequirementsStreamingAnalytics tracker behind a static instance
 * and forwards content plays, ad plays and stops to it. getInstance creates the instance lazily on
 * first use. resetInstance swaps in a fresh tracker, and destroyInstance drops it so that the next
 * getInstance builds a new one.
 */
package com.cyvirix.analytics.common;

import com.comscore.streaming.ReducedRequirementsStreamingAnalytics;

import java.util.HashMap;

/**
 * Administrador de StreamSense en un Singleton
 * Ofrece metodos sencillos para enviar contenidos y anuncios al StreamSense, utilizando un objeto
 * {@link com.comscore.streaming.ReducedRequirementsStreamingAnalytics}
 */
public class StreamSenseMessages {
    public static final int ON_DEMAND = 111;
    public static final int LIVE = 113;
    public static final int PREROLL = 211;
    public static final int MIDROLL = 212;
    public static final int POSTROLL = 213;
    private static StreamSenseMessages instancia = null;
    private ReducedRequirementsStreamingAnalytics mStreamSense;

    private StreamSenseMessages() {
        mStreamSense = new ReducedRequirementsStreamingAnalytics();
    }


    /**
     * Both arguments go to the tracker unchanged, and nothing here checks the int value.
     */
    public void notificarContentPlay(HashMap<String, String> labels, int position) {
        mStreamSense.playVideoContentPart(labels, position);
    }

    public void notificarAdPlay(HashMap<String, String> labels, int position) {
        mStreamSense.playVideoAdvertisement(labels, position);
    }

    public void stopOrPause() {
        mStreamSense.stop();
    }

    public static StreamSenseMessages getInstance() {
        if (instancia == null) {
            instancia = new StreamSenseMessages();
        }
        return instancia;
    }

    /**
     * Unlike getInstance, this always builds a new tracker, so later callers lose the old
     * tracker's session state. References that callers already hold still point at the old object.
     */
    public static void resetInstance() {
        instancia = new StreamSenseMessages();
    }

    public static void destroyInstance() {
        instancia = null;
    }

}
