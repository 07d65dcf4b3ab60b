// Stand-in for the Google Mobile Ads next-gen SDK (com.google.android.libraries.ads.mobile.sdk): app-open ad events.
package com.google.android.libraries.ads.mobile.sdk.appopen;

import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;

public interface AppOpenAdEventCallback {
    default void onAdShowedFullScreenContent() {
    }

    default void onAdDismissedFullScreenContent() {
    }

    default void onAdFailedToShowFullScreenContent(FullScreenContentError fullScreenContentError) {
    }

    default void onAdImpression() {
    }

    default void onAdClicked() {
    }
}
