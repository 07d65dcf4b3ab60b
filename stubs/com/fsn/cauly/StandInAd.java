// Stand-in for Cauly (com.fsn.cauly): helper of the stand-in (placeholder ad views, main-thread callbacks, the ads.fail switch), not part of the library.
package com.fsn.cauly;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Placeholder ads of the Cauly stand-in: a solid pink view naming the network. */
public final class StandInAd {
    public static final String KEY = "cauly";
    public static final String LABEL = "Cauly test ad";
    public static final int COLOR = 0xFFD81B60;

    private StandInAd() {}

    /** True when the JVM property ads.fail (comma list of network keys) names this network. */
    public static boolean fails() {
        for (String key : System.getProperty("ads.fail", "").split(",")) {
            if (key.trim().equalsIgnoreCase(KEY)) return true;
        }
        return false;
    }

    /** Runs r on the main thread, after the current call returns, as the SDK's callbacks arrive. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static int px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Layout params of a placeholder of the given size in dp, centred; 0 or less means match parent. */
    public static FrameLayout.LayoutParams params(Context context, int widthDp, int heightDp) {
        return new FrameLayout.LayoutParams(
                widthDp > 0 ? px(context, widthDp) : ViewGroup.LayoutParams.MATCH_PARENT,
                heightDp > 0 ? px(context, heightDp) : ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
    }

    /** A solid coloured view with a text naming the network; a tap runs onClick (may be null). */
    public static FrameLayout view(Context context, String text, Runnable onClick) {
        FrameLayout ad = new FrameLayout(context);
        ad.setBackgroundColor(COLOR);
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextColor(0xFFFFFFFF);
        label.setGravity(Gravity.CENTER);
        ad.addView(label, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        if (onClick != null) ad.setOnClickListener(v -> onClick.run());
        return ad;
    }

    /** A solid bitmap in the network's colour (icons, images). */
    public static Bitmap bitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(COLOR);
        return bitmap;
    }

    public static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Shows a full-screen placeholder over the activity of context: a tap on the ad runs onClick,
     * the close button or back dismisses it and runs onClose. False when there is no live activity.
     */
    public static boolean showFullScreen(Context context, Runnable onClick, Runnable onClose) {
        Activity activity = activityOf(context);
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return false;
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        root.addView(view(activity, LABEL, onClick), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> dialog.dismiss());
        root.addView(close, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        dialog.setContentView(root);
        dialog.setOnDismissListener(d -> { if (onClose != null) onClose.run(); });
        dialog.show();
        return true;
    }
}
