// Stand-in for the Google Mobile Ads next-gen SDK (com.google.android.libraries.ads.mobile.sdk): a loaded banner.
package com.google.android.libraries.ads.mobile.sdk.banner;

public class BannerAd {
    private final BannerAdRequest request;
    private volatile BannerAdEventCallback adEventCallback;
    private boolean impressed;
    private boolean destroyed;

    BannerAd(BannerAdRequest request) {
        this.request = request;
    }

    public BannerAdEventCallback getAdEventCallback() {
        return adEventCallback;
    }

    public void setAdEventCallback(BannerAdEventCallback callback) {
        adEventCallback = callback;
    }

    public AdSize getAdSize() {
        return request.getAdSize();
    }

    public void destroy() {
        destroyed = true;
        adEventCallback = null;
    }

    void impression() {
        BannerAdEventCallback cb = adEventCallback;
        if (impressed || destroyed || cb == null) return;
        impressed = true;
        cb.onAdImpression();
    }

    void click() {
        BannerAdEventCallback cb = adEventCallback;
        if (!destroyed && cb != null) cb.onAdClicked();
    }
}
