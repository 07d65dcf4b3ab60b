// Stand-in for the Mintegral SDK (com.mbridge.msdk): test-ad support of its stand-in classes (ads.fail switch, main-thread callbacks, placeholder ad views).
package com.mbridge.msdk;

import android.content.Context;
import android.view.View;
import lib.standin.ads.PlaceholderAd;

/** Test-ad support: the network key "mintegral" in the JVM property ads.fail makes loads fail. */
public final class MintegralTestAds {
    public static final String KEY = "mintegral";
    public static final String NAME = "Mintegral";
    public static final int COLOR = 0xFF00897B;

    private MintegralTestAds() {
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
