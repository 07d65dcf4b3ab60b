// Stand-in for the Google Mobile Ads next-gen SDK (com.google.android.libraries.ads.mobile.sdk): an interstitial ad.
package com.google.android.libraries.ads.mobile.sdk.interstitial;

import android.app.Activity;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;
import com.google.android.libraries.ads.mobile.sdk.internal.FullScreenAd;
import com.google.android.libraries.ads.mobile.sdk.internal.PlaceholderAds;

public final class InterstitialAd extends FullScreenAd {
    private volatile InterstitialAdEventCallback adEventCallback;

    private InterstitialAd(AdRequest request) {
        super(request);
    }

    /**
     * Fails only when the ads.fail property names admob; in the SDK the ad server decides.
     */
    public static void load(AdRequest adRequest, AdLoadCallback<InterstitialAd> adLoadCallback) {
        load(adLoadCallback, () -> new InterstitialAd(adRequest));
    }

    public InterstitialAdEventCallback getAdEventCallback() {
        return adEventCallback;
    }

    public void setAdEventCallback(InterstitialAdEventCallback callback) {
        adEventCallback = callback;
    }

    /**
     * Shows a timed placeholder dialog, not an ad served by the SDK.
     */
    public void show(Activity activity) {
        present(activity, false, new PlaceholderAds.FullScreenEvents() {
            InterstitialAdEventCallback cb() {
                InterstitialAdEventCallback cb = adEventCallback;
                return cb != null ? cb : new InterstitialAdEventCallback() { };
            }

            @Override public void showed() { cb().onAdShowedFullScreenContent(); }
            @Override public void impression() { cb().onAdImpression(); }
            @Override public void clicked() { cb().onAdClicked(); }
            @Override public void rewardEarned() { }
            @Override public void dismissed() { cb().onAdDismissedFullScreenContent(); }
            @Override public void failedToShow(FullScreenContentError error) { cb().onAdFailedToShowFullScreenContent(error); }
        });
    }
}
