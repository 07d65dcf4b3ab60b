// Stand-in for the Google Mobile Ads next-gen SDK (com.google.android.libraries.ads.mobile.sdk): native ad events.
package com.google.android.libraries.ads.mobile.sdk.nativead;

public interface NativeAdEventCallback {
    default void onAdImpression() {
    }

    default void onAdClicked() {
    }
}
