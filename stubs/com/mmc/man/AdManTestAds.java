// Stand-in for the MezzoMedia AdMan SDK (com.mmc.man): test-ad support of its stand-in classes (ads.fail switch, main-thread callbacks, placeholder ad views).
package com.mmc.man;

import android.content.Context;
import android.view.View;
import lib.standin.ads.PlaceholderAd;

/** Test-ad support: the network key "adman" in the JVM property ads.fail makes loads fail. */
public final class AdManTestAds {
    public static final String KEY = "adman";
    public static final String NAME = "AdMan";
    public static final int COLOR = 0xFFF4511E;

    private AdManTestAds() {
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
