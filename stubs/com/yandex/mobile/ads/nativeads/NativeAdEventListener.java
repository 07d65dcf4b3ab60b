// Stand-in for Yandex Mobile Ads (com.yandex.mobile.ads.nativeads.NativeAdEventListener): the events of a shown native ad.
package com.yandex.mobile.ads.nativeads;

import com.yandex.mobile.ads.common.ImpressionData;

public interface NativeAdEventListener {
    void onAdClicked();

    void onLeftApplication();

    void onReturnedToApplication();

    void onImpression(ImpressionData impressionData);
}
