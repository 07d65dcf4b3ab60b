// Stand-in for AdPopcorn SSP (com.igaworks.ssp): banner view; a load shows a placeholder of the set size.
package com.igaworks.ssp.part.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.igaworks.ssp.AdPopcornSSP;
import com.igaworks.ssp.AdSize;
import com.igaworks.ssp.BannerAnimType;
import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.StandInAd;
import com.igaworks.ssp.part.banner.listener.IBannerEventCallbackListener;

public class AdPopcornSSPBannerAd extends FrameLayout {
    private String placementId;
    private AdSize adSize = AdSize.BANNER_320x50;
    private int refreshTime;
    private BannerAnimType animType = BannerAnimType.NONE;
    private IBannerEventCallbackListener listener;
    private boolean stopped;

    public AdPopcornSSPBannerAd(Context context) {
        super(context);
    }

    public AdPopcornSSPBannerAd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stored: any placement ID, even null, gets the same placeholder here, while the SDK
     * requests ads for that placement.
     */
    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /** Seconds between refreshes; -1 turns refreshing off (the stand-in never refreshes). */
    public void setRefreshTime(int seconds) {
        refreshTime = seconds;
    }

    public void setBannerAnimType(BannerAnimType type) {
        animType = type;
    }

    public void setBannerEventCallbackListener(IBannerEventCallbackListener listener) {
        this.listener = listener;
    }

    /** Answers on the main thread; fails before AdPopcornSSP.init or when told to fail. */
    public void loadAd() {
        stopped = false;
        StandInAd.post(() -> {
            if (stopped) return;
            IBannerEventCallbackListener l = listener;
            if (!AdPopcornSSP.isInitialized(getContext())) {
                if (l != null) l.OnBannerAdReceiveFailed(new SSPErrorCode(SSPErrorCode.NOT_INITIALIZED, "SDK not initialized"));
                return;
            }
            if (StandInAd.fails()) {
                if (l != null) l.OnBannerAdReceiveFailed(new SSPErrorCode(SSPErrorCode.NO_AD, "No ad"));
                return;
            }
            removeAllViews();
            addView(StandInAd.view(getContext(), StandInAd.LABEL, () -> {
                if (listener != null) listener.OnBannerAdClicked();
            }), StandInAd.params(getContext(), adSize.getWidth(), adSize.getHeight()));
            if (l != null) l.OnBannerAdReceiveSuccess();
        });
    }

    public void stopAd() {
        stopped = true;
        removeAllViews();
    }
}
