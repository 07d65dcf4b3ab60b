// Stand-in for the Google Mobile Ads next-gen SDK (com.google.android.libraries.ads.mobile.sdk): a loaded native ad and its assets.
package com.google.android.libraries.ads.mobile.sdk.nativead;

import android.graphics.drawable.ColorDrawable;

import com.google.android.libraries.ads.mobile.sdk.internal.PlaceholderAds;

/** The placeholder's assets: a headline naming the network, a body, a call to action, an icon and an image. */
public class NativeAd {
    public enum NativeAdType {
        NATIVE,
        CUSTOM_NATIVE
    }

    private final NativeAdRequest request;
    private final Image icon = new Image(new ColorDrawable(PlaceholderAds.COLOR));
    private final MediaContent mediaContent = new MediaContent();
    private volatile NativeAdEventCallback adEventCallback;
    private boolean impressed;
    private boolean destroyed;

    NativeAd(NativeAdRequest request) {
        this.request = request;
    }

    /**
     * Assets here are fixed values, unlike the SDK, which returns the served ad's own.
     */
    public String getHeadline() {
        return PlaceholderAds.LABEL;
    }

    public String getBody() {
        return "Placeholder native ad for " + request.getAdUnitId();
    }

    public String getCallToAction() {
        return "Open";
    }

    public Image getIcon() {
        return icon;
    }

    /**
     * Always null here; the SDK gives price, store and rating when the served ad has them.
     */
    public String getPrice() {
        return null;
    }

    public String getStore() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public String getAdvertiser() {
        return "AdMob";
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public NativeAdEventCallback getAdEventCallback() {
        return adEventCallback;
    }

    public void setAdEventCallback(NativeAdEventCallback callback) {
        adEventCallback = callback;
    }

    public void destroy() {
        destroyed = true;
        adEventCallback = null;
    }

    void impression() {
        NativeAdEventCallback cb = adEventCallback;
        if (impressed || destroyed || cb == null) return;
        impressed = true;
        cb.onAdImpression();
    }

    void click() {
        NativeAdEventCallback cb = adEventCallback;
        if (!destroyed && cb != null) cb.onAdClicked();
    }
}
