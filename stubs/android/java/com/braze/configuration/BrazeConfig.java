// Stand-in for Braze's BrazeConfig (com.braze:android-sdk-base): the SDK settings given at start-up.
package com.braze.configuration;

public final class BrazeConfig {

    /**
     * Only the endpoint and session timeout are read back, by toString; the other settings are
     * stored but change nothing in this stub, unlike Braze, where they configure the SDK.
     */
    private final Builder values;

    private BrazeConfig(Builder values) {
        this.values = values;
    }

    @Override
    public String toString() {
        return "BrazeConfig{endpoint=" + values.customEndpoint + ", sessionTimeout=" + values.sessionTimeout + "}";
    }

    public static final class Builder {
        private String apiKey;
        private String customEndpoint;
        private int sessionTimeout;
        private int greatNetworkDataFlushInterval;
        private boolean handlePushDeepLinksAutomatically;
        private boolean pushDeepLinkBackStackActivityEnabled;
        private Class<?> pushDeepLinkBackStackActivityClass;

        public Builder() {
        }

        public Builder setApiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        public Builder setCustomEndpoint(String endpoint) {
            this.customEndpoint = endpoint;
            return this;
        }

        public Builder setSessionTimeout(int seconds) {
            this.sessionTimeout = seconds;
            return this;
        }

        public Builder setGreatNetworkDataFlushInterval(int seconds) {
            this.greatNetworkDataFlushInterval = seconds;
            return this;
        }

        public Builder setHandlePushDeepLinksAutomatically(boolean enabled) {
            this.handlePushDeepLinksAutomatically = enabled;
            return this;
        }

        public Builder setPushDeepLinkBackStackActivityEnabled(boolean enabled) {
            this.pushDeepLinkBackStackActivityEnabled = enabled;
            return this;
        }

        public Builder setPushDeepLinkBackStackActivityClass(Class<?> activityClass) {
            this.pushDeepLinkBackStackActivityClass = activityClass;
            return this;
        }

        public BrazeConfig build() {
            return new BrazeConfig(this);
        }
    }
}
