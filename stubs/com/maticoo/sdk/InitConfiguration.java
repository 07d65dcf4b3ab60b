// Stand-in for the Maticoo SDK (com.maticoo.sdk.InitConfiguration): the app key of initialization.
package com.maticoo.sdk;

/**
 * Carries one app key; the builder passes null through.
 */
public class InitConfiguration {
    private final String appKey;

    private InitConfiguration(String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public static class Builder {
        private String appKey;

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public InitConfiguration build() {
            return new InitConfiguration(appKey);
        }
    }
}
