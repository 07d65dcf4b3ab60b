// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk.api.init.PAGConfig): the settings of initialization.
package com.bytedance.sdk.openadsdk.api.init;

public class PAGConfig {
    private final String appId;
    private final boolean supportMultiProcess;
    private final boolean debugLog;

    private PAGConfig(Builder b) {
        appId = b.appId;
        supportMultiProcess = b.supportMultiProcess;
        debugLog = b.debugLog;
    }

    public String getAppId() {
        return appId;
    }

    public static class Builder {
        private String appId;
        private boolean supportMultiProcess;
        private boolean debugLog;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            supportMultiProcess = support;
            return this;
        }

        public Builder debugLog(boolean debug) {
            debugLog = debug;
            return this;
        }

        /** The stand-in's placeholder ads are the same whatever the child-directed setting. */
        public Builder setChildDirected(int type) {
            return this;
        }

        /** The stand-in's placeholder ads are the same whatever the consent setting. */
        public Builder setGDPRConsent(int type) {
            return this;
        }

        public PAGConfig build() {
            return new PAGConfig(this);
        }
    }
}
