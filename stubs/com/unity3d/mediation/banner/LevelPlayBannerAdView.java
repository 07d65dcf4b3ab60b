// Stand-in for Unity LevelPlay (com.unity3d.mediation): banner view; a load shows a placeholder of the configured size.
package com.unity3d.mediation.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayAdSize;
import com.unity3d.mediation.StandInAd;

public class LevelPlayBannerAdView extends FrameLayout {
    private final String adUnitId;
    private final Config config;
    private LevelPlayBannerAdViewListener listener;
    private boolean destroyed;
    private boolean autoRefreshPaused;

    public LevelPlayBannerAdView(Context context, String adUnitId, Config config) {
        super(context);
        this.adUnitId = adUnitId;
        this.config = config;
    }

    public void setBannerListener(LevelPlayBannerAdViewListener listener) {
        this.listener = listener;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public LevelPlayAdSize getAdSize() {
        return config.getAdSize();
    }

    /** Answers on the main thread: onAdLoaded then onAdDisplayed, or onAdLoadFailed. */
    public void loadAd() {
        StandInAd.post(() -> {
            if (destroyed) return;
            LevelPlayBannerAdViewListener l = listener;
            if (StandInAd.fails()) {
                if (l != null) l.onAdLoadFailed(new LevelPlayAdError(adUnitId, LevelPlayAdError.NO_FILL, "No fill"));
                return;
            }
            LevelPlayAdInfo info = new LevelPlayAdInfo(adUnitId, LevelPlay.AdFormat.BANNER.name());
            removeAllViews();
            LevelPlayAdSize size = config.getAdSize();
            addView(StandInAd.view(getContext(), StandInAd.LABEL, () -> {
                if (listener != null) listener.onAdClicked(info);
            }), StandInAd.params(getContext(), size.getWidth(), size.getHeight()));
            if (l != null) {
                l.onAdLoaded(info);
                l.onAdDisplayed(info);
            }
        });
    }

    /**
     * This stub never reloads a banner, so pauseAutoRefresh and resumeAutoRefresh only set a flag
     * that nothing reads, unlike LevelPlay, whose banners refresh on an interval that these calls
     * pause and resume.
     */
    public void pauseAutoRefresh() {
        autoRefreshPaused = true;
    }

    public void resumeAutoRefresh() {
        autoRefreshPaused = false;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        removeAllViews();
    }

    public static final class Config {
        private final LevelPlayAdSize adSize;

        private Config(LevelPlayAdSize adSize) {
            this.adSize = adSize;
        }

        public LevelPlayAdSize getAdSize() {
            return adSize;
        }

        public static final class Builder {
            private LevelPlayAdSize adSize = LevelPlayAdSize.BANNER;

            public Builder setAdSize(LevelPlayAdSize adSize) {
                this.adSize = adSize;
                return this;
            }

            public Config build() {
                return new Config(adSize);
            }
        }
    }
}
