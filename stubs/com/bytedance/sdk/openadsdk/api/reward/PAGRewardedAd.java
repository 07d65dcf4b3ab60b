// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd): a load answers with a placeholder ad (no fill when ads.fail names pangle); closing it after it was shown earns the reward.
package com.bytedance.sdk.openadsdk.api.reward;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.PangleTestAds;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

public class PAGRewardedAd {
    private PAGRewardedAdInteractionListener listener;
    private boolean shown;

    private PAGRewardedAd() {
    }

    /** Fails as the real SDK does when it was not initialized. */
    public static void loadAd(String placementId, PAGRewardedRequest request, PAGRewardedAdLoadListener listener) {
        boolean fail = PangleTestAds.fails() || placementId == null || placementId.isEmpty()
                || !PAGSdk.isInitSuccess();
        PangleTestAds.post(() -> {
            if (fail) {
                listener.onError(PangleTestAds.NO_FILL, "no fill");
            } else {
                listener.onAdLoaded(new PAGRewardedAd());
            }
        });
    }

    public void setAdInteractionListener(PAGRewardedAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Shows the ad once over the activity; on close the reward is earned, then the ad is dismissed. */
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
                    if (listener == null) return;
                    listener.onUserEarnedReward(new PAGRewardItem(1, "reward"));
                    listener.onAdDismissed();
                });
    }
}
