// Stand-in for the Google Mobile Ads next-gen SDK (com.google.android.libraries.ads.mobile.sdk): the banner view.
package com.google.android.libraries.ads.mobile.sdk.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.internal.PlaceholderAds;

/** A load fills the view with the placeholder at the requested size, then reports the impression once shown. */
public class AdView extends FrameLayout {
    private BannerAd ad;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(BannerAdRequest request, AdLoadCallback<BannerAd> callback) {
        PlaceholderAds.post(() -> {
            // Fails only when the ads.fail property names admob; in the SDK the ad server decides
            // the outcome.
            if (PlaceholderAds.failing()) {
                callback.onAdFailedToLoad(PlaceholderAds.noFill());
                return;
            }
            BannerAd loaded = new BannerAd(request);
            if (ad != null) ad.destroy();
            ad = loaded;
            removeAllViews();
            AdSize size = request.getAdSize();
            // Fills the view with a solid placeholder block, not a served creative.
            View placeholder = PlaceholderAds.view(getContext(), loaded::click);
            addView(placeholder, new LayoutParams(size.getWidthInPixels(getContext()), size.getHeightInPixels(getContext()), Gravity.CENTER));
            callback.onAdLoaded(loaded);
            PlaceholderAds.post(loaded::impression);
        });
    }

    public void destroy() {
        if (ad != null) ad.destroy();
        ad = null;
        removeAllViews();
    }
}
