// Stand-in for ExelBid (com.onnuridmc.exelbid): M-Partners banner view; a load shows a placeholder of the set size.
package com.onnuridmc.exelbid;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.onnuridmc.exelbid.common.ExelBidError;
import com.onnuridmc.exelbid.common.OnBannerAdListener;

public class MPartnersAdView extends FrameLayout {
    private String channelId;
    private int widthDp = 320;
    private int heightDp = 50;
    private OnBannerAdListener listener;
    private boolean destroyed;

    public MPartnersAdView(Context context) {
        super(context);
    }

    public MPartnersAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setAdListener(OnBannerAdListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike ExelBid's SDK, this stub contacts no server: after one main-thread post it shows a
     * placeholder of the set size, or reports NO_FILL when ads.fail names exelbid.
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
            }), StandInAd.params(getContext(), widthDp, heightDp));
            if (l != null) l.onAdLoaded();
        });
    }

    public void onPause() {}

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
