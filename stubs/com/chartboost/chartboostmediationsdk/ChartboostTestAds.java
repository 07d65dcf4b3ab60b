// Stand-in for the Chartboost Mediation SDK (com.chartboost.chartboostmediationsdk): test-ad support of its stand-in classes (ads.fail switch, main-thread callbacks, placeholder ad views).
package com.chartboost.chartboostmediationsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Test-ad support: the network key "chartboost" in the JVM property ads.fail makes loads fail. */
public final class ChartboostTestAds {
    public static final String KEY = "chartboost";
    public static final String NAME = "Chartboost";
    public static final int COLOR = 0xFF43A047;

    private ChartboostTestAds() {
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

    /**
     * Shows a full-screen ad over the activity: the placeholder (a tap is a click) and a Close
     * button. onShown runs once it is up, onClosed when it is dismissed.
     */
    public static Dialog showFullScreen(Activity activity, Runnable onShown, Runnable onClick,
            Runnable onClosed) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        View ad = placeholder(activity);
        ad.setOnClickListener(v -> onClick.run());
        root.addView(ad, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> dialog.dismiss());
        root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        dialog.setContentView(root);
        dialog.setOnDismissListener(d -> onClosed.run());
        dialog.show();
        post(onShown);
        return dialog;
    }
}
