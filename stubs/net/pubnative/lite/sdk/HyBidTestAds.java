// Stand-in for the PubNative HyBid SDK (net.pubnative.lite.sdk): test-ad support of its stand-in classes (ads.fail switch, main-thread callbacks, placeholder ad views).
package net.pubnative.lite.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Test-ad support: the network key "pubnative" in the JVM property ads.fail makes loads fail. */
public final class HyBidTestAds {
    public static final String KEY = "pubnative";
    public static final String NAME = "PubNative";
    public static final int COLOR = 0xFF8E24AA;

    private HyBidTestAds() {
    }

    /** True when the comma list in the system property ads.fail names this network. */
    public static boolean fails() {
        for (String k : System.getProperty("ads.fail", "").split(",")) {
            if (k.trim().equals(KEY)) return true;
        }
        return false;
    }

    /** Runs the callback on the main thread, later, as the real SDK delivers its callbacks. */
    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    /** A solid coloured view naming the network. */
    public static View placeholder(Context context) {
        FrameLayout view = new FrameLayout(context);
        view.setBackgroundColor(COLOR);
        TextView label = new TextView(context);
        label.setText(NAME + " test ad");
        label.setTextColor(0xFFFFFFFF);
        label.setGravity(Gravity.CENTER);
        view.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        return view;
    }
}
