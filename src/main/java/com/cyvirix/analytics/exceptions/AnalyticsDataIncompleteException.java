package com.cyvirix.analytics.exceptions;

/**
 * Exception que se levanta cuando se intenta crear un objeto
 * {@link com.cyvirix.analytics.model.AnalyticsData} con
 * {@link com.cyvirix.analytics.model.AnalyticsData.AnalyticsDataBuilder}
 *  y este no tiene todos los datos necesarios, se utiliza para validar objetos que se esperan completos y evitar
 * generar objetos que no pondran información precisa en el sistema de analíticas.
 */
public class AnalyticsDataIncompleteException extends Exception{
    /**
     * The message names the missing field; AnalyticsDataBuilder reports only the first one it
     * finds.
     */
    public AnalyticsDataIncompleteException(String msg ){
        super(msg);
    }

}
