// Stand-in for Kakao AdFit (com.kakao.adfit.ads.ba.BannerAdView): a load shows a placeholder ad, or fails when ads.fail names adfit.
package com.kakao.adfit.ads.ba;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.kakao.adfit.ads.AdFitTestAds;
import com.kakao.adfit.ads.AdListener;

public class BannerAdView extends FrameLayout {
    /** Error code of a load that found no ad. */
    public static final int ERROR_NO_AD = 302;

    private String clientId;
    private AdListener listener;
    private boolean destroyed;

    public BannerAdView(Context context) {
        super(context);
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // No request goes to the AdFit server, unlike the library; the outcome is fixed here,
        // before the post, from ads.fail and the client id.
        boolean fail = AdFitTestAds.fails() || clientId == null || clientId.isEmpty();
        AdFitTestAds.post(() -> {
            if (destroyed || listener == null) return;
            if (fail) {
                listener.onAdFailed(ERROR_NO_AD);
                return;
            }
            removeAllViews();
            View ad = AdFitTestAds.placeholder(getContext());
            ad.setOnClickListener(v -> {
                if (listener != null) listener.onAdClicked();
            });
            addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            listener.onAdLoaded();
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        removeAllViews();
    }
}
