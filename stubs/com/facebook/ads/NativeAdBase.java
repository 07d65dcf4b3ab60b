// Stand-in for Meta Audience Network (com.facebook.ads.NativeAdBase): a load answers with placeholder text assets (or NO_FILL when ads.fail names facebook); registered views report clicks and the impression.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public abstract class NativeAdBase implements Ad {
    public interface NativeLoadAdConfig {
    }

    public interface NativeAdLoadConfigBuilder {
        NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener);

        NativeLoadAdConfig build();
    }

    private static final class LoadConfig implements NativeLoadAdConfig, NativeAdLoadConfigBuilder {
        NativeAdListener listener;

        @Override
        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public NativeLoadAdConfig build() {
            return this;
        }
    }

    protected final Context context;
    private final String placementId;
    private NativeAdListener listener;
    private boolean loaded;
    private boolean destroyed;
    private boolean impressionLogged;
    private List<View> registeredViews;

    protected NativeAdBase(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfig();
    }

    public void loadAd(NativeLoadAdConfig config) {
        listener = ((LoadConfig) config).listener;
        boolean fail = AudienceNetworkTestAds.fails() || placementId == null || placementId.isEmpty();
        AudienceNetworkTestAds.post(() -> {
            // With no listener the load is dropped here, while the real native ad still loads its
            // content.
            if (destroyed || listener == null) return;
            if (fail) {
                listener.onError(this, AdError.NO_FILL);
                return;
            }
            loaded = true;
            listener.onAdLoaded(this);
            listener.onMediaDownloaded(this);
        });
    }

    /**
     * These texts are fixed in this stub; the real ad returns the advertiser's own assets.
     */
    public String getAdvertiserName() {
        return loaded ? AudienceNetworkTestAds.NAME + " test ad" : null;
    }

    public String getAdSocialContext() {
        return loaded ? "A placeholder ad of the " + AudienceNetworkTestAds.NAME + " stand-in" : null;
    }

    public String getAdCallToAction() {
        return loaded ? "Learn More" : null;
    }

    public boolean hasCallToAction() {
        return getAdCallToAction() != null;
    }

    public String getSponsoredTranslation() {
        // Always the English word here; the real SDK gives a localized label.
        return "Sponsored";
    }

    /** Clicks on the given views are ad clicks; the impression is logged once the ad view is on screen. */
    protected void register(View adView, List<View> clickableViews) {
        unregisterView();
        registeredViews = clickableViews;
        for (View v : clickableViews) {
            v.setOnClickListener(x -> {
                if (!destroyed && listener != null) listener.onAdClicked(this);
            });
        }
        Runnable impression = () -> {
            if (impressionLogged) return;
            impressionLogged = true;
            AudienceNetworkTestAds.post(() -> {
                if (!destroyed && listener != null) listener.onLoggingImpression(this);
            });
        };
        if (adView.isAttachedToWindow()) {
            impression.run();
        } else {
            adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    impression.run();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    public void unregisterView() {
        if (registeredViews != null) {
            for (View v : registeredViews) v.setOnClickListener(null);
        }
        registeredViews = null;
    }

    @Override
    public void destroy() {
        destroyed = true;
        unregisterView();
        listener = null;
    }
}
