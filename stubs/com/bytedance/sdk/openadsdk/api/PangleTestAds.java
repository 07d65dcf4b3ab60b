// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk): test-ad support of its stand-in classes (ads.fail switch, main-thread callbacks, placeholder ad views).
package com.bytedance.sdk.openadsdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import lib.standin.ads.PlaceholderAd;

/** Test-ad support: the network key "pangle" in the JVM property ads.fail makes loads fail. */
public final class PangleTestAds {
    /** Error code of a load that found no ad. */
    public static final int NO_FILL = 20001;
    public static final String KEY = "pangle";
    public static final String NAME = "Pangle";
    public static final int COLOR = 0xFF212121;

    private static Context appContext;

    private PangleTestAds() {
    }

    /** Keeps the application context of initialization; the SDK's static loads build their views with it. */
    public static void setAppContext(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The context of initialization, or null before it. */
    public static Context appContext() {
        return appContext;
    }

    /** True when the comma list in the system property ads.fail names this network. */
    public static boolean fails() {
        return PlaceholderAd.fails(KEY);
    }

    /** Runs the callback on the main thread, later, as the real SDK delivers its callbacks. */
    public static void post(Runnable callback) {
        PlaceholderAd.post(callback);
    }

    /** A solid coloured view naming the network. */
    public static View placeholder(Context context) {
        return PlaceholderAd.view(context, COLOR, 0xFFFFFFFF, NAME + " test ad", null);
    }

    /**
     * Shows a full-screen ad over the activity: the placeholder (a tap is a click) and a Close
     * button. onShown runs once it is up, onClosed when it is dismissed.
     */
    public static Dialog showFullScreen(Activity activity, Runnable onShown, Runnable onClick,
            Runnable onClosed) {
        Dialog dialog = PlaceholderAd.fullScreen(activity,
                PlaceholderAd.view(activity, COLOR, 0xFFFFFFFF, NAME + " test ad", onClick), onClosed);
        post(onShown);
        return dialog;
    }
}
