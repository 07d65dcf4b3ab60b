// Stand-in for TNK (com.tnkfactory.ad): banner view; a load shows a 320x50 placeholder and reports onShow once on screen.
package com.tnkfactory.ad;

import android.content.Context;
import android.widget.FrameLayout;

public class BannerAdView extends FrameLayout implements AdItem {
    private final String placementId;
    private AdListener listener;
    private boolean loaded;
    private boolean shown;

    public BannerAdView(Context context, String placementId) {
        super(context);
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    /** Answers on the main thread through onLoad, or onError (no publisher id, told to fail). */
    @Override
    public void load() {
        // Unlike the TNK SDK, which requests an ad from its server, this stub makes no request: it
        // draws a fixed 320x50 placeholder, and fails only when no publisher id is set or
        // StandInAd.fails() is true.
        StandInAd.post(() -> {
            AdError error = AdConfiguration.getPublisherId() == null ? AdError.NO_PUBLISHER_ID
                    : StandInAd.fails() ? AdError.NO_AD : null;
            loaded = error == null;
            if (listener == null) return;
            if (error != null) {
                listener.onError(this, error);
                return;
            }
            removeAllViews();
            addView(StandInAd.view(getContext(), StandInAd.LABEL, () -> {
                if (listener != null) listener.onClick(this);
            }), StandInAd.params(getContext(), 320, 50));
            listener.onLoad(this);
            if (isAttachedToWindow()) showed();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded) showed();
    }

    private void showed() {
        if (shown) return;
        shown = true;
        StandInAd.post(() -> { if (listener != null) listener.onShow(this); });
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    public void onDestroy() {
        listener = null;
        removeAllViews();
    }
}
