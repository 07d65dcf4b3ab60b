// Stand-in for Digital Turbine FairBid (com.fyber.fairbid.ads.banner.BannerView): a load shows a placeholder ad (shown once on screen), or fails when ads.fail names dt.
package com.fyber.fairbid.ads.banner;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.fyber.fairbid.ads.FairBidTestAds;
import com.fyber.fairbid.ads.ImpressionData;

import java.util.UUID;

public class BannerView extends FrameLayout {
    private final String placementId;
    private BannerListener listener;
    private boolean destroyed;
    private boolean showPending;

    public BannerView(Context context, String placementId) {
        super(context);
        this.placementId = placementId;
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    public void load() {
        // Fill depends only on ads.fail and a non-empty placement id, with no ad request made,
        // whereas the real SDK asks its network for a banner.
        boolean fail = FairBidTestAds.fails() || placementId == null || placementId.isEmpty();
        String requestId = UUID.randomUUID().toString();
        FairBidTestAds.post(() -> {
            if (destroyed || listener == null) return;
            listener.onRequestStart(placementId, requestId);
            if (fail) {
                listener.onError(placementId, new BannerError("No fill"));
                return;
            }
            removeAllViews();
            View ad = FairBidTestAds.placeholder(getContext());
            ad.setOnClickListener(v -> {
                if (listener != null) listener.onClick(placementId);
            });
            addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            listener.onLoad(placementId);
            showPending = true;
            if (isAttachedToWindow()) shown();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (showPending) shown();
    }

    private void shown() {
        showPending = false;
        FairBidTestAds.post(() -> {
            if (!destroyed && listener != null) listener.onShow(placementId, new ImpressionData(placementId));
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        removeAllViews();
    }
}
