// Stand-in for Mintegral (com.mbridge.msdk.out.MBBannerView): a load shows a placeholder banner of the init size (fails when ads.fail names mintegral).
package com.mbridge.msdk.out;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.mbridge.msdk.MintegralTestAds;

public class MBBannerView extends FrameLayout {
    private BannerSize size = new BannerSize(BannerSize.MEDIUM_TYPE, 300, 250);
    private String placementId;
    private String unitId;
    private BannerAdListener listener;
    private boolean released;
    private boolean impressionPending;

    public MBBannerView(Context context) {
        super(context);
    }

    public MBBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(BannerSize bannerSize, String placementId, String unitId) {
        this.size = bannerSize;
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        MBridgeIds ids = new MBridgeIds(placementId, unitId);
        // This stub sends no request and decides only from ads.fail and the unit id, while the
        // real banner loads its ad from the network.
        boolean fail = MintegralTestAds.fails() || unitId == null || unitId.isEmpty();
        MintegralTestAds.post(() -> {
            if (released || listener == null) return;
            if (fail) {
                listener.onLoadFailed(ids, "no fill");
                return;
            }
            removeAllViews();
            float density = getResources().getDisplayMetrics().density;
            View ad = MintegralTestAds.placeholder(getContext());
            ad.setOnClickListener(v -> {
                if (!released && listener != null) listener.onClick(ids);
            });
            addView(ad, new LayoutParams((int) (size.getWidth() * density), (int) (size.getHeight() * density)));
            listener.onLoadSuccessed(ids);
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
        MintegralTestAds.post(() -> {
            if (!released && listener != null) listener.onLogImpression(new MBridgeIds(placementId, unitId));
        });
    }

    public void release() {
        released = true;
        listener = null;
        removeAllViews();
    }
}
