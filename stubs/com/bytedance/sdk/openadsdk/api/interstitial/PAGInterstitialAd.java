// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd): a load answers with a placeholder ad (no fill when ads.fail names pangle), shown full screen over the activity.
package com.bytedance.sdk.openadsdk.api.interstitial;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.PangleTestAds;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

public class PAGInterstitialAd {
    private PAGInterstitialAdInteractionListener listener;
    private boolean shown;

    private PAGInterstitialAd() {
    }

    /** Fails as the real SDK does when it was not initialized. */
    public static void loadAd(String placementId, PAGInterstitialRequest request, PAGInterstitialAdLoadListener listener) {
        boolean fail = PangleTestAds.fails() || placementId == null || placementId.isEmpty()
                || !PAGSdk.isInitSuccess();
        PangleTestAds.post(() -> {
            if (fail) {
                listener.onError(PangleTestAds.NO_FILL, "no fill");
            } else {
                listener.onAdLoaded(new PAGInterstitialAd());
            }
        });
    }

    public void setAdInteractionListener(PAGInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Shows the ad once over the activity. */
    public void show(Activity activity) {
        if (shown || activity == null || activity.isFinishing()) return;
        shown = true;
        PangleTestAds.showFullScreen(activity,
                () -> {
                    if (listener != null) listener.onAdShowed();
                },
                () -> {
                    if (listener != null) listener.onAdClicked();
                },
                () -> {
                    if (listener != null) listener.onAdDismissed();
                });
    }
}
