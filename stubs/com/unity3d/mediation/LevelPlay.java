// Stand-in for Unity LevelPlay (com.unity3d.mediation): SDK entry; init always succeeds, metadata is kept.
package com.unity3d.mediation;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class LevelPlay {
    public enum AdFormat { BANNER, INTERSTITIAL, REWARDED, NATIVE_AD }

    private static final Map<String, String> metaData = new HashMap<>();

    private LevelPlay() {}

    public static void setMetaData(String key, String value) {
        synchronized (metaData) {
            metaData.put(key, value);
        }
    }

    /** Initializes with the request's app key; the listener hears success on the main thread. */
    public static void init(Context context, LevelPlayInitRequest request, LevelPlayInitListener listener) {
        StandInAd.post(() -> listener.onInitSuccess(new LevelPlayConfiguration(request.getAppKey())));
    }
}
