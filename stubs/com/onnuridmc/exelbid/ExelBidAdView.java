// Stand-in for ExelBid (com.onnuridmc.exelbid): banner view; a load shows a 320x50 placeholder.
package com.onnuridmc.exelbid;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.onnuridmc.exelbid.common.ExelBidError;
import com.onnuridmc.exelbid.common.OnBannerAdListener;

public class ExelBidAdView extends FrameLayout {
    private String adUnitId;
    private boolean autoRefresh = true;
    private OnBannerAdListener listener;
    private boolean destroyed;

    public ExelBidAdView(Context context) {
        super(context);
    }

    public ExelBidAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAutoRefreshDisable() {
        autoRefresh = false;
    }

    public void setAdListener(OnBannerAdListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike ExelBid's SDK, which requests the banner over the network, this stub contacts no
     * server: it shows the placeholder, or reports NO_FILL with status 204 only when ads.fail
     * names exelbid.
     */
    public void loadAd() {
        destroyed = false;
        StandInAd.post(() -> {
            if (destroyed) return;
            OnBannerAdListener l = listener;
            if (StandInAd.fails()) {
                if (l != null) l.onAdFailed(ExelBidError.NO_FILL, 204);
                return;
            }
            removeAllViews();
            addView(StandInAd.view(getContext(), StandInAd.LABEL, () -> {
                if (listener != null) listener.onAdClicked();
            }), StandInAd.params(getContext(), 320, 50));
            if (l != null) l.onAdLoaded();
        });
    }

    public void onPause() {}

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
