// Stand-in for Tappx (com.tappx.sdk.android.TappxBanner): a load shows a placeholder banner, or fails with NO_FILL when ads.fail names tappx.
package com.tappx.sdk.android;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class TappxBanner extends FrameLayout {
    public enum AdSize {
        BANNER_320x50(320, 50),
        SMART_BANNER(-1, 50);

        private final int width;
        private final int height;

        AdSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    private final String appKey;
    private AdSize adSize = AdSize.SMART_BANNER;
    private boolean autoRefresh = true;
    private TappxBannerListener listener;
    private boolean destroyed;

    public TappxBanner(Context context, String appKey) {
        super(context);
        this.appKey = appKey;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setEnableAutoRefresh(boolean enable) {
        autoRefresh = enable;
    }

    public void setListener(TappxBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        TappxAdError error = TappxTestAds.fails() ? TappxAdError.NO_FILL
                : (appKey == null || appKey.isEmpty()) ? TappxAdError.DEVELOPER_ERROR : null;
        TappxTestAds.post(() -> {
            if (destroyed || listener == null) return;
            if (error != null) {
                listener.onBannerLoadFailed(this, error);
                return;
            }
            removeAllViews();
            float density = getResources().getDisplayMetrics().density;
            int width = adSize.width < 0 ? LayoutParams.MATCH_PARENT : (int) (adSize.width * density);
            View ad = TappxTestAds.placeholder(getContext());
            ad.setOnClickListener(v -> {
                if (listener != null) listener.onBannerClicked(this);
            });
            addView(ad, new LayoutParams(width, (int) (adSize.height * density)));
            listener.onBannerLoaded(this);
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        removeAllViews();
    }
}
