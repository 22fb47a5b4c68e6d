/*
 * Immutable holder of comScore and Flurry settings that can only be made through the nested
 * AnalyticsDataBuilder, because the constructor is private. Callers chain setters on the builder
 * and then call createAnalyticsData. That call refuses to build when any field is null and throws
 * the checked AnalyticsDataIncompleteException instead. AnalyticsHelper and AnalyticsApplication
 * read the values through the getters to configure both services.
 */
package com.cyvirix.analytics.model;

import com.cyvirix.analytics.exceptions.AnalyticsDataIncompleteException;

public class AnalyticsData {
    private String comscoreCustomerC2;
    private String comscorePublisherSecret;
    private String comscorePixelUrl;
    private String comscoreAppName;
    private String flurryApiKey;

    /**
     * Private so that every instance passes the builder's null checks. There are no setters, so
     * the values never change after construction.
     */
    private AnalyticsData(String comscoreCustomerC2, String comscorePublisherSecret, String comscorePixelUrl, String comscoreAppName, String flurryApiKey){
        this.comscoreCustomerC2 = comscoreCustomerC2;
        this.comscorePublisherSecret = comscorePublisherSecret;
        this.comscorePixelUrl = comscorePixelUrl;
        this.comscoreAppName = comscoreAppName;
        this.flurryApiKey = flurryApiKey;
    }


    public String getComscoreCustomerC2() {
        return comscoreCustomerC2;
    }

    public String getComscorePublisherSecret() {
        return comscorePublisherSecret;
    }

    public String getComscorePixelUrl() {
        return comscorePixelUrl;
    }

    public String getComscoreAppName() {
        return comscoreAppName;
    }

    public String getFlurryApiKey() {
        return flurryApiKey;
    }

    /**
     * Each setter stores its value and returns this so that calls can be chained. Calling a setter
     * twice keeps the last value. Nothing is validated until createAnalyticsData runs.
     */
    public static class AnalyticsDataBuilder {
        private String comscoreCustomerC2;
        private String comscorePublisherSecret;
        private String comscorePixelUrl;
        private String comscoreAppName;
        private String flurryApiKey;

        public AnalyticsDataBuilder setComscoreCustomerC2(String value) {
            this.comscoreCustomerC2 = value;
            return this;
        }

        public AnalyticsDataBuilder setComscorePublisherSecret(String value) {
            this.comscorePublisherSecret = value;
            return this;
        }

        public AnalyticsDataBuilder setComscorePixelUrl(String value) {
            this.comscorePixelUrl = value;
            return this;
        }

        public AnalyticsDataBuilder setComscoreAppName(String value) {
            this.comscoreAppName = value;
            return this;
        }

        public AnalyticsDataBuilder setFlurryApiKey(String value) {
            this.flurryApiKey = value;
            return this;
        }

        /**
         * Revisa que el objeto {@link AnalyticsData} tenga todos los datos necesarios para devolver un objeto completo.
         *
         * @return Regresa el objeto
         * @throws AnalyticsDataIncompleteException si falta algún dato
         */
        public AnalyticsData createAnalyticsData() throws AnalyticsDataIncompleteException {
            // The checks form an else-if chain, so only the first missing field is reported, in
            // the order app name, customer C2, pixel URL, secret, Flurry key. For example, if both
            // the app name and the Flurry key are null, the message is only "AppName no
            // especificado ". Empty strings pass, because only null is tested.
            StringBuilder errors = new StringBuilder();
            if (this.comscoreAppName == null) {
                errors.append("AppName no especificado ");
            }
            else if (this.comscoreCustomerC2 == null) {
                errors.append("CustomerC2 no especificado ");
            }
            else if (this.comscorePixelUrl == null) {
                errors.append("PixelUrl no especificado ");
            }
            else if (this.comscorePublisherSecret == null) {
                errors.append("Publisher secret no especificada ");
            }
            else if (this.flurryApiKey ==  null) {
                errors.append("FlurryKey no especificada ");
            }
            // Any appended text means a field was missing. An empty buffer means all five fields
            // are non-null.
            if (errors.length() != 0) {
                throw new AnalyticsDataIncompleteException(errors.toString());
            }
            else {
                return new AnalyticsData(this.comscoreCustomerC2, this.comscorePublisherSecret, this.comscorePixelUrl, this.comscoreAppName, this.flurryApiKey);
            }
        }

    }
}
