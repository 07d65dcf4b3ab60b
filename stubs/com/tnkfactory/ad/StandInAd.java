// Stand-in for TNK (com.tnkfactory.ad): helper of the stand-in (placeholder ad views, main-thread callbacks, the ads.fail switch), not part of the library.
package com.tnkfactory.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;
import lib.standin.ads.PlaceholderAd;

/** Placeholder ads of the TNK stand-in: a solid red view naming the network. */
public final class StandInAd {
    public static final String KEY = "tnk";
    public static final String LABEL = "TNK test ad";
    public static final int COLOR = 0xFFE53935;

    private StandInAd() {}

    /** True when the JVM property ads.fail (comma list of network keys) names this network. */
    public static boolean fails() {
        return PlaceholderAd.fails(KEY);
    }

    /** Runs r on the main thread, after the current call returns, as the SDK's callbacks arrive. */
    public static void post(Runnable r) {
        PlaceholderAd.post(r);
    }

    public static int px(Context context, int dp) {
        return PlaceholderAd.px(context, dp);
    }

    /** Layout params of a placeholder of the given size in dp, centred; 0 or less means match parent. */
    public static FrameLayout.LayoutParams params(Context context, int widthDp, int heightDp) {
        return PlaceholderAd.params(context, widthDp, heightDp);
    }

    /** A solid coloured view with a text naming the network; a tap runs onClick (may be null). */
    public static FrameLayout view(Context context, String text, Runnable onClick) {
        return PlaceholderAd.view(context, COLOR, 0xFFFFFFFF, text, onClick);
    }

    /** A solid bitmap in the network's colour (icons, images). */
    public static Bitmap bitmap(int width, int height) {
        return PlaceholderAd.bitmap(COLOR, width, height);
    }

    public static Activity activityOf(Context context) {
        return PlaceholderAd.activityOf(context);
    }

    /**
     * Shows a full-screen placeholder over the activity of context: a tap on the ad runs onClick,
     * the close button or back dismisses it and runs onClose. False when there is no live activity.
     */
    public static boolean showFullScreen(Context context, Runnable onClick, Runnable onClose) {
        Activity activity = activityOf(context);
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return false;
        PlaceholderAd.fullScreen(activity, view(activity, LABEL, onClick), onClose);
        return true;
    }
}
