// Stand-in for Unity LevelPlay (com.unity3d.mediation): init request built from the app key.
package com.unity3d.mediation;

public final class LevelPlayInitRequest {
    private final String appKey;

    private LevelPlayInitRequest(String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public static final class Builder {
        private final String appKey;

        public Builder(String appKey) {
            this.appKey = appKey;
        }

        public LevelPlayInitRequest build() {
            return new LevelPlayInitRequest(appKey);
        }
    }
}
