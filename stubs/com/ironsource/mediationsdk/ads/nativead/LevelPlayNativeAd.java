// Stand-in for ironSource native ads of Unity LevelPlay (com.ironsource.mediationsdk): native ad whose assets are plain strings and a solid icon.
package com.ironsource.mediationsdk.ads.nativead;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.unity3d.mediation.StandInAd;

public class LevelPlayNativeAd {
    private final String placementName;
    private LevelPlayNativeAdListener listener;
    private boolean loaded;
    private boolean destroyed;
    private boolean impressed;

    private LevelPlayNativeAd(String placementName, LevelPlayNativeAdListener listener) {
        this.placementName = placementName;
        this.listener = listener;
    }

    public void setListener(LevelPlayNativeAdListener listener) {
        this.listener = listener;
    }

    public String getPlacementName() {
        return placementName;
    }

    /** Answers on the main thread through onAdLoaded or onAdLoadFailed. */
    public void loadAd() {
        // No request goes to any ad network, unlike LevelPlay, which fetches the ad through its
        // mediation; the placement name plays no part in whether the load succeeds.
        StandInAd.post(() -> {
            if (destroyed) return;
            LevelPlayNativeAdListener l = listener;
            if (StandInAd.fails()) {
                loaded = false;
                if (l != null) l.onAdLoadFailed(this, new IronSourceError(IronSourceError.ERROR_CODE_NO_ADS_TO_SHOW, "No fill"));
            } else {
                loaded = true;
                impressed = false;
                if (l != null) l.onAdLoaded(this, info());
            }
        });
    }

    public void destroyAd() {
        destroyed = true;
        loaded = false;
        listener = null;
    }

    public String getTitle() {
        return loaded ? StandInAd.LABEL : null;
    }

    public String getBody() {
        return loaded ? "A placeholder native ad of the LevelPlay stand-in" : null;
    }

    public String getAdvertiser() {
        return loaded ? "LevelPlay" : null;
    }

    public String getCallToAction() {
        return loaded ? "Open" : null;
    }

    public Image getIcon() {
        return loaded ? new Image(new ColorDrawable(StandInAd.COLOR), null) : null;
    }

    void notifyClicked() {
        LevelPlayNativeAdListener l = listener;
        if (loaded && l != null) l.onAdClicked(this, info());
    }

    void notifyImpression() {
        LevelPlayNativeAdListener l = listener;
        if (loaded && !impressed && l != null) {
            impressed = true;
            l.onAdImpression(this, info());
        }
    }

    private AdInfo info() {
        return new AdInfo(placementName, "LevelPlay");
    }

    public static final class Image {
        private final Drawable drawable;
        private final Uri uri;

        public Image(Drawable drawable, Uri uri) {
            this.drawable = drawable;
            this.uri = uri;
        }

        public Drawable getDrawable() {
            return drawable;
        }

        public Uri getUri() {
            return uri;
        }
    }

    public static final class Builder {
        private String placementName;
        private LevelPlayNativeAdListener listener;

        public Builder withPlacementName(String placementName) {
            this.placementName = placementName;
            return this;
        }

        public Builder withListener(LevelPlayNativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public LevelPlayNativeAd build() {
            return new LevelPlayNativeAd(placementName, listener);
        }
    }
}
