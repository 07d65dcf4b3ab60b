// Stand-in for MobileFuse (com.mobilefuse.sdk.MobileFuseBannerAd): a load shows a placeholder banner (rendered once on screen), or answers not filled when ads.fail names mobilefuse.
package com.mobilefuse.sdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class MobileFuseBannerAd extends FrameLayout {
    public enum AdSize {
        BANNER_320x50(320, 50);

        private final int width;
        private final int height;

        AdSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    public interface Listener {
        void onAdLoaded();

        void onAdNotFilled();

        void onAdRendered();

        void onAdError(AdError error);

        void onAdExpanded();

        void onAdCollapsed();

        void onAdClicked();

        void onAdExpired();
    }

    private final String placementId;
    private final AdSize adSize;
    private Listener listener;
    private boolean testMode;
    private boolean loaded;
    private boolean destroyed;
    private boolean renderPending;

    public MobileFuseBannerAd(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public void _setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (loaded) {
            MobileFuseTestAds.post(() -> {
                if (!destroyed && listener != null) listener.onAdError(AdError.AD_ALREADY_LOADED);
            });
            return;
        }
        boolean fail = MobileFuseTestAds.fails() || placementId == null || placementId.isEmpty();
        MobileFuseTestAds.post(() -> {
            if (destroyed || listener == null) return;
            if (fail) {
                listener.onAdNotFilled();
                return;
            }
            loaded = true;
            removeAllViews();
            float density = getResources().getDisplayMetrics().density;
            View ad = MobileFuseTestAds.placeholder(getContext());
            ad.setOnClickListener(v -> {
                if (!destroyed && listener != null) listener.onAdClicked();
            });
            addView(ad, new LayoutParams((int) (adSize.getWidth() * density), (int) (adSize.getHeight() * density)));
            listener.onAdLoaded();
            renderPending = true;
            if (isAttachedToWindow()) rendered();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (renderPending) rendered();
    }

    private void rendered() {
        renderPending = false;
        MobileFuseTestAds.post(() -> {
            if (!destroyed && listener != null) listener.onAdRendered();
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        removeAllViews();
    }
}
