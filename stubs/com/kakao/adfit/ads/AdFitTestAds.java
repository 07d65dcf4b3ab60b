// Stand-in for the Kakao AdFit SDK (com.kakao.adfit.ads): test-ad support of its stand-in classes (ads.fail switch, main-thread callbacks, placeholder ad views).
package com.kakao.adfit.ads;

import android.content.Context;
import android.view.View;
import lib.standin.ads.PlaceholderAd;

/** Test-ad support: the network key "adfit" in the JVM property ads.fail makes loads fail. */
public final class AdFitTestAds {
    public static final String KEY = "adfit";
    public static final String NAME = "Kakao AdFit";
    public static final int COLOR = 0xFFFDD835;

    private AdFitTestAds() {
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
        return PlaceholderAd.view(context, COLOR, 0xFF000000, NAME + " test ad", null);
    }
}
