// Stand-in for the Digital Turbine FairBid SDK (com.fyber.fairbid): test-ad support of its stand-in classes (ads.fail switch, main-thread callbacks, placeholder ad views).
package com.fyber.fairbid.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import lib.standin.ads.PlaceholderAd;

/** Test-ad support: the network key "dt" in the JVM property ads.fail makes loads fail. */
public final class FairBidTestAds {
    public static final String KEY = "dt";
    public static final String NAME = "Digital Turbine";
    public static final int COLOR = 0xFF00ACC1;

    private FairBidTestAds() {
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
