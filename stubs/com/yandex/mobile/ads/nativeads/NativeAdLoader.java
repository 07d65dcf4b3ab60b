// Stand-in for Yandex Mobile Ads (com.yandex.mobile.ads.nativeads.NativeAdLoader): a load answers with a placeholder native ad (fails when ads.fail names yandex).
package com.yandex.mobile.ads.nativeads;

import android.content.Context;

import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.YandexTestAds;

public class NativeAdLoader {
    private final Context context;
    private NativeAdLoadListener listener;

    public NativeAdLoader(Context context) {
        this.context = context;
    }

    public void setNativeAdLoadListener(NativeAdLoadListener listener) {
        this.listener = listener;
    }

    /**
     * No request is sent; a placeholder ad loads unless ads.fail names yandex or the ad unit id is
     * empty or null.
     */
    public void loadAd(NativeAdRequestConfiguration configuration) {
        String adUnitId = configuration.getAdUnitId();
        boolean fail = YandexTestAds.fails() || adUnitId == null || adUnitId.isEmpty();
        YandexTestAds.post(() -> {
            if (listener == null) return;
            if (fail) {
                listener.onAdFailedToLoad(new AdRequestError(AdRequestError.CODE_NO_FILL,
                        "Ad request completed successfully, but there are no ads available."));
            } else {
                listener.onAdLoaded(new NativeAd(context, adUnitId));
            }
        });
    }
}
