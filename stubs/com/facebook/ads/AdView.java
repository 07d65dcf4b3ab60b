// Stand-in for Meta Audience Network (com.facebook.ads.AdView): banner view; a load shows a placeholder of its size (NO_FILL when ads.fail names facebook), the impression follows once it is on screen.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
    public interface AdViewLoadConfig {
    }

    public interface AdViewLoadConfigBuilder {
        AdViewLoadConfigBuilder withAdListener(AdListener listener);

        AdViewLoadConfig build();
    }

    private static final class LoadConfig implements AdViewLoadConfig, AdViewLoadConfigBuilder {
        AdListener listener;

        @Override
        public AdViewLoadConfigBuilder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public AdViewLoadConfig build() {
            return this;
        }
    }

    private final String placementId;
    private final AdSize adSize;
    private AdListener listener;
    private boolean loaded;
    private boolean impressionLogged;
    private boolean destroyed;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfig();
    }

    public void loadAd(AdViewLoadConfig config) {
        listener = ((LoadConfig) config).listener;
        boolean fail = AudienceNetworkTestAds.fails() || placementId == null || placementId.isEmpty();
        AudienceNetworkTestAds.post(() -> {
            // With no listener this stub shows nothing and never marks itself loaded, whereas the
            // real AdView still loads and displays its ad without one.
            if (destroyed || listener == null) return;
            if (fail) {
                listener.onError(this, AdError.NO_FILL);
                return;
            }
            removeAllViews();
            View ad = AudienceNetworkTestAds.placeholder(getContext());
            ad.setOnClickListener(v -> {
                if (!destroyed && listener != null) listener.onAdClicked(this);
            });
            float density = getResources().getDisplayMetrics().density;
            addView(ad, new LayoutParams(adSize.getWidth() > 0 ? (int) (adSize.getWidth() * density)
                    : ViewGroup.LayoutParams.MATCH_PARENT, (int) (adSize.getHeight() * density)));
            loaded = true;
            listener.onAdLoaded(this);
            if (isAttachedToWindow()) logImpression();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded) logImpression();
    }

    private void logImpression() {
        if (impressionLogged) return;
        impressionLogged = true;
        AudienceNetworkTestAds.post(() -> {
            if (!destroyed && listener != null) listener.onLoggingImpression(this);
        });
    }

    @Override
    public void destroy() {
        destroyed = true;
        listener = null;
        removeAllViews();
    }
}
