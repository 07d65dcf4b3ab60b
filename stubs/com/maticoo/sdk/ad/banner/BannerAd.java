// Stand-in for the Maticoo SDK (com.maticoo.sdk.ad.banner.BannerAd): a load answers with a 320x50 placeholder banner view (failure when ads.fail names maticoo); shown once on screen.
package com.maticoo.sdk.ad.banner;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.maticoo.sdk.MaticooTestAds;
import com.zmaticoo.sdk.base.common.MaticooIds;
import com.zmaticoo.sdk.flow.model.ComponentError;

public class BannerAd {
    private final String placementId;
    private final FrameLayout bannerView;
    private BannerAdListener listener;
    private boolean loaded;
    private boolean shown;
    private boolean destroyed;

    public BannerAd(Context context, String placementId) {
        this.placementId = placementId;
        bannerView = new FrameLayout(context);
        bannerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (loaded) displayed();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void setAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // This stub sends no request and decides only from ads.fail and the placement id, while
        // the real SDK fetches the ad over the network.
        boolean fail = MaticooTestAds.fails() || placementId == null || placementId.isEmpty();
        MaticooIds ids = new MaticooIds(placementId);
        MaticooTestAds.post(() -> {
            if (destroyed || listener == null) return;
            if (fail) {
                listener.onAdLoadFailed(ids, new ComponentError(2001, "no fill"));
                return;
            }
            bannerView.removeAllViews();
            View ad = MaticooTestAds.placeholder(bannerView.getContext());
            ad.setOnClickListener(v -> {
                if (!destroyed && listener != null) listener.onAdClicked(ids);
            });
            float density = bannerView.getResources().getDisplayMetrics().density;
            bannerView.addView(ad, new FrameLayout.LayoutParams((int) (320 * density), (int) (50 * density)));
            loaded = true;
            listener.onAdLoadSuccess(ids);
            if (bannerView.isAttachedToWindow()) displayed();
        });
    }

    private void displayed() {
        if (shown) return;
        shown = true;
        MaticooTestAds.post(() -> {
            if (!destroyed && listener != null) listener.onAdDisplayed(new MaticooIds(placementId));
        });
    }

    public View getBannerView() {
        return bannerView;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        bannerView.removeAllViews();
    }
}
