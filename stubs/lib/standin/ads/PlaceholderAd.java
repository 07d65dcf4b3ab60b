// Stand-in helper shared by the ad network stand-ins, not part of any library: the ads.fail switch, main-thread callbacks and solid placeholder ads naming the network.
package lib.standin.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

/** What every network stand-in does the same way; each network's helper passes its key, name and colour. */
public final class PlaceholderAd {
    private PlaceholderAd() {}

    /** True when the JVM property ads.fail (comma list of network keys) names the network key. */
    public static boolean fails(String key) {
        for (String k : System.getProperty("ads.fail", "").split(",")) {
            if (k.trim().equalsIgnoreCase(key)) return true;
        }
        return false;
    }

    /** Runs r on the main thread, after the current call returns, as the SDKs' callbacks arrive. */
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

    /** A solid view of the colour with the text in its middle; a tap runs onClick (may be null). */
    public static FrameLayout view(Context context, int color, int textColor, String text, Runnable onClick) {
        FrameLayout ad = new FrameLayout(context);
        ad.setBackgroundColor(color);
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextColor(textColor);
        label.setGravity(Gravity.CENTER);
        ad.addView(label, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        if (onClick != null) ad.setOnClickListener(v -> onClick.run());
        return ad;
    }

    /** A solid bitmap of the colour (icons, images). */
    public static Bitmap bitmap(int color, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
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
     * Shows the ad view full screen over the activity with a Close button; the button or back
     * dismisses it and runs onClosed (may be null).
     */
    public static Dialog fullScreen(Activity activity, View ad, Runnable onClosed) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        root.addView(ad, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> dialog.dismiss());
        root.addView(close, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        dialog.setContentView(root);
        dialog.setOnDismissListener(d -> { if (onClosed != null) onClosed.run(); });
        dialog.show();
        return dialog;
    }
}
