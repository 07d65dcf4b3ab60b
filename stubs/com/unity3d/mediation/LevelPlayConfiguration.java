// Stand-in for Unity LevelPlay (com.unity3d.mediation): configuration handed to a successful init.
package com.unity3d.mediation;

public final class LevelPlayConfiguration {
    private final String appKey;

    public LevelPlayConfiguration(String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }
}
