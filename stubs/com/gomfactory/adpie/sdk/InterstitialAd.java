// Stand-in for the AdPie SDK interstitial (com.gomfactory.adpie.sdk.InterstitialAd): loads a placeholder ad and shows it full screen over the activity.
package com.gomfactory.adpie.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class InterstitialAd {
    public interface InterstitialAdListener {
        void onAdLoaded();

        void onAdFailedToLoad(int errorCode);

        void onAdShown();

        void onAdFailedToShow();

        void onAdClicked();

        void onAdDismissed();
    }

    private final Context context;
    private final String slotId;
    private InterstitialAdListener listener;
    private boolean loaded;
    private Dialog dialog;

    public InterstitialAd(Context context, String slotId) {
        this.context = context;
        this.slotId = slotId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        // As with the banner, the load result here depends only on ads.fail and a non-empty slot
        // id, with nothing requested over the network.
        boolean fail = AdPieTestAds.fails() || slotId == null || slotId.isEmpty();
        AdPieTestAds.post(() -> {
            if (listener == null) return;
            if (fail) {
                listener.onAdFailedToLoad(AdView.ERROR_NO_FILL);
            } else {
                loaded = true;
                listener.onAdLoaded();
            }
        });
    }

    /** Shows the ad over the activity it was made with; without one the show fails. */
    public void show() {
        if (!loaded || !(context instanceof Activity)) {
            AdPieTestAds.post(() -> {
                if (listener != null) listener.onAdFailedToShow();
            });
            return;
        }
        loaded = false;
        dialog = AdPieTestAds.showFullScreen((Activity) context,
                () -> {
                    if (listener != null) listener.onAdShown();
                },
                () -> {
                    if (listener != null) listener.onAdClicked();
                },
                () -> {
                    if (listener != null) listener.onAdDismissed();
                });
    }

    public void destroy() {
        listener = null;
        loaded = false;
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = null;
    }
}
