// Stand-in for the Google Mobile Ads next-gen SDK (com.google.android.libraries.ads.mobile.sdk): an app-open ad.
package com.google.android.libraries.ads.mobile.sdk.appopen;

import android.app.Activity;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;
import com.google.android.libraries.ads.mobile.sdk.internal.FullScreenAd;
import com.google.android.libraries.ads.mobile.sdk.internal.PlaceholderAds;

public final class AppOpenAd extends FullScreenAd {
    private volatile AppOpenAdEventCallback adEventCallback;

    private AppOpenAd(AdRequest request) {
        super(request);
    }

    /**
     * Fails only when the ads.fail property names admob; in the SDK the ad server decides.
     */
    public static void load(AdRequest adRequest, AdLoadCallback<AppOpenAd> adLoadCallback) {
        load(adLoadCallback, () -> new AppOpenAd(adRequest));
    }

    public AppOpenAdEventCallback getAdEventCallback() {
        return adEventCallback;
    }

    public void setAdEventCallback(AppOpenAdEventCallback callback) {
        adEventCallback = callback;
    }

    /**
     * Shows a timed placeholder dialog, not an ad served by the SDK.
     */
    public void show(Activity activity) {
        present(activity, false, new PlaceholderAds.FullScreenEvents() {
            AppOpenAdEventCallback cb() {
                AppOpenAdEventCallback cb = adEventCallback;
                return cb != null ? cb : new AppOpenAdEventCallback() { };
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
