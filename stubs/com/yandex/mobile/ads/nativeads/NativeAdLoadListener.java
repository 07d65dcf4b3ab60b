// Stand-in for Yandex Mobile Ads (com.yandex.mobile.ads.nativeads.NativeAdLoadListener): the outcome of a native load.
package com.yandex.mobile.ads.nativeads;

import com.yandex.mobile.ads.common.AdRequestError;

public interface NativeAdLoadListener {
    void onAdLoaded(NativeAd nativeAd);

    void onAdFailedToLoad(AdRequestError error);
}
