// Stand-in for MobileFuse (com.mobilefuse.sdk.MobileFuseInterstitialAd): a load answers with a placeholder ad (not filled when ads.fail names mobilefuse), shown full screen over the activity.
package com.mobilefuse.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

public class MobileFuseInterstitialAd {
    public interface Listener {
        void onAdLoaded();

        void onAdNotFilled();

        void onAdRendered();

        void onAdClicked();

        void onAdExpired();

        void onAdError(AdError error);

        void onAdClosed();
    }

    private final Context context;
    private final String placementId;
    private Listener listener;
    private boolean loaded;
    private boolean destroyed;

    public MobileFuseInterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // Unlike the MobileFuse SDK, which fetches the ad over the network, this stub contacts no
        // server: it answers after one main-thread post, and is not filled only through ads.fail
        // or an empty placement id.
        boolean fail = MobileFuseTestAds.fails() || placementId == null || placementId.isEmpty();
        MobileFuseTestAds.post(() -> {
            if (destroyed || listener == null) return;
            if (fail) {
                listener.onAdNotFilled();
                return;
            }
            loaded = true;
            listener.onAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the loaded ad once over the activity it was made with: a tap is a click, Close ends it. */
    public void showAd() {
        if (!loaded || destroyed || !(context instanceof Activity) || ((Activity) context).isFinishing()) return;
        loaded = false;
        Activity activity = (Activity) context;
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        View ad = MobileFuseTestAds.placeholder(activity);
        ad.setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked();
        });
        root.addView(ad, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> dialog.dismiss());
        root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        dialog.setContentView(root);
        dialog.setOnDismissListener(d -> {
            if (listener != null) listener.onAdClosed();
        });
        dialog.show();
        MobileFuseTestAds.post(() -> {
            if (!destroyed && listener != null) listener.onAdRendered();
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
