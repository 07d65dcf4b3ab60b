// Stand-in for the Google Mobile Ads next-gen SDK (com.google.android.libraries.ads.mobile.sdk): a rewarded ad.
package com.google.android.libraries.ads.mobile.sdk.rewarded;

import android.app.Activity;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;
import com.google.android.libraries.ads.mobile.sdk.internal.FullScreenAd;
import com.google.android.libraries.ads.mobile.sdk.internal.PlaceholderAds;

/** The reward (1 "coins") is earned when the placeholder has played to its end, before it closes. */
public final class RewardedAd extends FullScreenAd {
    private volatile RewardedAdEventCallback adEventCallback;

    private RewardedAd(AdRequest request) {
        super(request);
    }

    public static void load(AdRequest adRequest, AdLoadCallback<RewardedAd> adLoadCallback) {
        load(adLoadCallback, () -> new RewardedAd(adRequest));
    }

    public RewardedAdEventCallback getAdEventCallback() {
        return adEventCallback;
    }

    public void setAdEventCallback(RewardedAdEventCallback callback) {
        adEventCallback = callback;
    }

    /**
     * This stub always gives 1 "coins", whatever the request; the Google SDK gives the reward type
     * and amount set for the ad unit.
     */
    public RewardItem getRewardItem() {
        return new RewardItem("coins", 1);
    }

    public void show(Activity activity, OnUserEarnedRewardListener onUserEarnedRewardListener) {
        present(activity, true, new PlaceholderAds.FullScreenEvents() {
            RewardedAdEventCallback cb() {
                RewardedAdEventCallback cb = adEventCallback;
                return cb != null ? cb : new RewardedAdEventCallback() { };
            }

            @Override public void showed() { cb().onAdShowedFullScreenContent(); }
            @Override public void impression() { cb().onAdImpression(); }
            @Override public void clicked() { cb().onAdClicked(); }
            @Override public void rewardEarned() { onUserEarnedRewardListener.onUserEarnedReward(getRewardItem()); }
            @Override public void dismissed() { cb().onAdDismissedFullScreenContent(); }
            @Override public void failedToShow(FullScreenContentError error) { cb().onAdFailedToShowFullScreenContent(error); }
        });
    }
}
