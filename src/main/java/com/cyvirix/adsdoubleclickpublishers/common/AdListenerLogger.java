/*
 * Logs each ad listener callback, at info level for lifecycle events and at error level for load
 * failures. The banner and interstitial code subclass it and call super first, so their own
 * handling keeps this logging.
 */
package com.cyvirix.adsdoubleclickpublishers.common;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * This class logs the listener events
 * of the ads
 */
public class AdListenerLogger extends AdListener {

    private static final String AD_ERROR_TAG = "AD ERROR";
    private static final String AD_MESSAGE_TAG = "AD MESSAGE";

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        Log.i(AD_MESSAGE_TAG, "El anuncio ha sido cerrado");
    }

    @Override
    public void onAdFailedToLoad(int i) {
        super.onAdFailedToLoad(i);
        // Error codes outside the four handled cases fall through to default and log an empty
        // message.
        String message = "";
        switch (i) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                message = "Error interno";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                message = "El codigo de la solicitud es incorrecto";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                message = "Error al cargar el anuncio por problemas de conexión";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                message = "No existen anuncios que mostrar";
                break;
            default:
                break;
        }
        Log.e(AD_ERROR_TAG, message);
    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
        Log.i(AD_MESSAGE_TAG, "El anuncio deja la App");
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        Log.i(AD_MESSAGE_TAG, "Mensaje abierto");
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        Log.i(AD_MESSAGE_TAG, "Mensaje cargado");
    }
}
