// Stand-in for the Google Mobile Ads next-gen SDK (com.google.android.libraries.ads.mobile.sdk): the container a native ad is registered with.
package com.google.android.libraries.ads.mobile.sdk.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.libraries.ads.mobile.sdk.internal.PlaceholderAds;

/**
 * registerNativeAd puts the ad's media into the MediaView, makes the asset views click through to the
 * ad's onAdClicked, and reports the impression once on the main thread.
 */
public class NativeAdView extends FrameLayout {
    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private View iconView;
    private View priceView;
    private View starRatingView;
    private View storeView;
    private View advertiserView;
    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getHeadlineView() { return headlineView; }
    public void setHeadlineView(View v) { headlineView = v; }
    public View getBodyView() { return bodyView; }
    public void setBodyView(View v) { bodyView = v; }
    public View getCallToActionView() { return callToActionView; }
    public void setCallToActionView(View v) { callToActionView = v; }
    public View getIconView() { return iconView; }
    public void setIconView(View v) { iconView = v; }
    public View getPriceView() { return priceView; }
    public void setPriceView(View v) { priceView = v; }
    public View getStarRatingView() { return starRatingView; }
    public void setStarRatingView(View v) { starRatingView = v; }
    public View getStoreView() { return storeView; }
    public void setStoreView(View v) { storeView = v; }
    public View getAdvertiserView() { return advertiserView; }
    public void setAdvertiserView(View v) { advertiserView = v; }

    public void registerNativeAd(NativeAd ad, MediaView mediaView) {
        nativeAd = ad;
        if (mediaView != null) mediaView.setMediaContent(ad.getMediaContent());
        for (View v : new View[] {headlineView, bodyView, callToActionView, iconView, priceView, starRatingView, storeView, advertiserView}) {
            if (v != null) v.setOnClickListener(x -> {
                if (nativeAd == ad) ad.click();
            });
        }
        // The impression is posted as soon as the ad is registered, whether or not the view ever
        // appears on screen; the Google SDK records it only once the ad view is displayed.
        PlaceholderAds.post(ad::impression);
    }
}
