// Stand-in for the Google Mobile Ads next-gen SDK (com.google.android.libraries.ads.mobile.sdk): helper of the stand-in (placeholder ads, main-thread callbacks, the ads.fail switch), not part of the library.
package com.google.android.libraries.ads.mobile.sdk.internal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;

import java.util.Locale;

/**
 * Loads answer on the main thread with a solid placeholder naming the network, or fail with NO_FILL when
 * the system property {@code ads.fail} (a comma list of network keys) holds {@code admob}. A full-screen
 * ad shows a full-screen dialog that plays for {@code ads.fullscreen.ms} milliseconds (default 3000),
 * then earns the reward (rewarded formats) and closes itself; its Close button closes it early.
 */
public final class PlaceholderAds {
    public static final String LABEL = "AdMob test ad";
    public static final int COLOR = 0xFF1A73E8;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private PlaceholderAds() {
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    public static boolean failing() {
        String fail = System.getProperty("ads.fail", "");
        for (String key : fail.split(",")) {
            if (key.trim().toLowerCase(Locale.ROOT).equals("admob")) return true;
        }
        return false;
    }

    public static LoadAdError noFill() {
        return new LoadAdError(LoadAdError.ErrorCode.NO_FILL, "No fill (ads.fail names admob)");
    }

    /** A solid view with the label centered; a click on it runs onClick. */
    public static View view(Context context, Runnable onClick) {
        FrameLayout box = new FrameLayout(context);
        box.setBackgroundColor(COLOR);
        TextView text = new TextView(context);
        text.setText(LABEL);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        box.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (onClick != null) box.setOnClickListener(v -> onClick.run());
        return box;
    }

    /** What a full-screen ad reports while it is shown. */
    public interface FullScreenEvents {
        void showed();

        void impression();

        void clicked();

        void rewardEarned();

        void dismissed();

        void failedToShow(FullScreenContentError error);
    }

    public static void showFullScreen(Activity activity, boolean rewarded, FullScreenEvents events) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            post(() -> events.failedToShow(new FullScreenContentError(FullScreenContentError.ErrorCode.NOT_READY, "The activity is not showing")));
            return;
        }
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        root.addView(view(activity, events::clicked), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Button close = new Button(activity);
        close.setText("Close");
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        dialog.setContentView(root);

        boolean[] closed = {false};
        Runnable played = () -> {
            if (closed[0]) return;
            if (rewarded) events.rewardEarned();
            dialog.dismiss();
        };
        close.setOnClickListener(v -> dialog.dismiss());
        dialog.setOnDismissListener(d -> {
            if (closed[0]) return;
            closed[0] = true;
            MAIN.removeCallbacks(played);
            events.dismissed();
        });
        dialog.show();
        post(() -> {
            events.showed();
            events.impression();
        });
        MAIN.postDelayed(played, Long.getLong("ads.fullscreen.ms", 3000L));
    }
}
