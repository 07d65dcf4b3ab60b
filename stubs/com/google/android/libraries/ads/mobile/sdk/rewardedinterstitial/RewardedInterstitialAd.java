// Stand-in for the Google Mobile Ads next-gen SDK (com.google.android.libraries.ads.mobile.sdk): a rewarded interstitial ad.
package com.google.android.libraries.ads.mobile.sdk.rewardedinterstitial;

import android.app.Activity;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;
import com.google.android.libraries.ads.mobile.sdk.internal.FullScreenAd;
import com.google.android.libraries.ads.mobile.sdk.internal.PlaceholderAds;
import com.google.android.libraries.ads.mobile.sdk.rewarded.OnUserEarnedRewardListener;
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardItem;
/** The reward (1 "coins") is earned when the placeholder has played to its end, before it closes. */
public final class RewardedInterstitialAd extends FullScreenAd {
    private volatile RewardedInterstitialAdEventCallback adEventCallback;

    private RewardedInterstitialAd(AdRequest request) {
        super(request);
    }

    public static void load(AdRequest adRequest, AdLoadCallback<RewardedInterstitialAd> adLoadCallback) {
        load(adLoadCallback, () -> new RewardedInterstitialAd(adRequest));
    }

    public RewardedInterstitialAdEventCallback getAdEventCallback() {
        return adEventCallback;
    }

    public void setAdEventCallback(RewardedInterstitialAdEventCallback callback) {
        adEventCallback = callback;
    }

    /**
     * This stub always gives 1 "coins", whatever the request or ad unit; the Google SDK gives the
     * reward type and amount configured for the ad unit the ad was loaded from.
     */
    public RewardItem getRewardItem() {
        return new RewardItem("coins", 1);
    }

    public void show(Activity activity, OnUserEarnedRewardListener onUserEarnedRewardListener) {
        present(activity, true, new PlaceholderAds.FullScreenEvents() {
            RewardedInterstitialAdEventCallback cb() {
                RewardedInterstitialAdEventCallback cb = adEventCallback;
                return cb != null ? cb : new RewardedInterstitialAdEventCallback() { };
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
