// Stand-in for the Google Mobile Ads next-gen SDK (com.google.android.libraries.ads.mobile.sdk): loads native ads.
package com.google.android.libraries.ads.mobile.sdk.nativead;

import com.google.android.libraries.ads.mobile.sdk.internal.PlaceholderAds;

public final class NativeAdLoader {
    private NativeAdLoader() {
    }

    /** Answers on the main thread with a placeholder native ad, or NO_FILL when ads.fail names admob. */
    public static void load(NativeAdRequest request, NativeAdLoaderCallback callback) {
        PlaceholderAds.post(() -> {
            if (PlaceholderAds.failing()) callback.onAdFailedToLoad(PlaceholderAds.noFill());
            else callback.onNativeAdLoaded(new NativeAd(request));
        });
    }
}
