// Stand-in for Yandex Mobile Ads (com.yandex.mobile.ads.banner.BannerAdView): a load shows a placeholder ad (impression once on screen), or fails when ads.fail names yandex.
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.common.YandexTestAds;

/**
 * The request argument is never read; the result depends only on ads.fail and whether an ad unit
 * id is set.
 */
public class BannerAdView extends FrameLayout {
    private BannerAdSize adSize;
    private String adUnitId;
    private BannerAdEventListener listener;
    private boolean destroyed;
    private boolean impressionPending;

    public BannerAdView(Context context) {
        super(context);
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(BannerAdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setBannerAdEventListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        boolean fail = YandexTestAds.fails() || adUnitId == null || adUnitId.isEmpty();
        YandexTestAds.post(() -> {
            if (destroyed || listener == null) return;
            if (fail) {
                listener.onAdFailedToLoad(new AdRequestError(AdRequestError.CODE_NO_FILL, "Ad request completed successfully, but there are no ads available."));
                return;
            }
            removeAllViews();
            float density = getResources().getDisplayMetrics().density;
            int height = adSize == null ? LayoutParams.MATCH_PARENT : (int) (adSize.getHeight() * density);
            View ad = YandexTestAds.placeholder(getContext());
            // A tap only reports the click and opens nothing, whereas the real banner opens the
            // ad's target.
            ad.setOnClickListener(v -> {
                if (listener != null) listener.onAdClicked();
            });
            addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, height));
            listener.onAdLoaded();
            impressionPending = true;
            if (isAttachedToWindow()) impression();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (impressionPending) impression();
    }

    private void impression() {
        impressionPending = false;
        YandexTestAds.post(() -> {
            if (!destroyed && listener != null) {
                listener.onImpression(new ImpressionData("{\"adUnitId\":\"" + adUnitId + "\"}"));
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        removeAllViews();
    }
}
