// Stand-in for the MobileFuse SDK (com.mobilefuse.sdk): test-ad support of its stand-in classes (ads.fail switch, main-thread callbacks, placeholder ad views).
package com.mobilefuse.sdk;

import android.content.Context;
import android.view.View;
import lib.standin.ads.PlaceholderAd;

/** Test-ad support: the network key "mobilefuse" in the JVM property ads.fail makes loads fail. */
public final class MobileFuseTestAds {
    public static final String KEY = "mobilefuse";
    public static final String NAME = "MobileFuse";
    public static final int COLOR = 0xFF7CB342;

    private MobileFuseTestAds() {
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
}
