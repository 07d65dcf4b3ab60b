// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk): test-ad support of its stand-in classes (ads.fail switch, main-thread callbacks, placeholder ad views).
package com.bytedance.sdk.openadsdk.api;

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
