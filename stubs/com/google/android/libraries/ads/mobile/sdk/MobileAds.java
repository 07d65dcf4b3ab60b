// Stand-in for the Google Mobile Ads next-gen SDK (com.google.android.libraries.ads.mobile.sdk): SDK initialization.
package com.google.android.libraries.ads.mobile.sdk;

import android.content.Context;

import com.google.android.libraries.ads.mobile.sdk.common.AdInspectorError;
import com.google.android.libraries.ads.mobile.sdk.common.OnAdInspectorClosedListener;
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig;
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationStatus;
import com.google.android.libraries.ads.mobile.sdk.initialization.OnAdapterInitializationCompleteListener;
import com.google.android.libraries.ads.mobile.sdk.internal.PlaceholderAds;

public final class MobileAds {
    private static volatile boolean initialized;

    private MobileAds() {
    }

    /** Completes at once (no adapters to start); the listener runs on the main thread. */
    public static void initialize(Context context, InitializationConfig config, OnAdapterInitializationCompleteListener listener) {
        initialized = true;
        if (listener != null) PlaceholderAds.post(() -> listener.onAdapterInitializationComplete(new InitializationStatus()));
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** There is no inspector here: the listener is told so through an error. */
    public static void openAdInspector(OnAdInspectorClosedListener listener) {
        PlaceholderAds.post(() -> listener.onAdInspectorClosed(new AdInspectorError("Ad inspector is not available in this build")));
    }
}
