// Stand-in for Amazon APS (com.amazon.device.ads): interstitial; shown as a full-screen placeholder over the activity it was made with.
package com.amazon.device.ads;

import android.content.Context;
import android.os.Bundle;

public class DTBAdInterstitial {
    private final Context context;
    private final DTBAdInterstitialListener listener;
    private boolean loaded;

    public DTBAdInterstitial(Context context, DTBAdInterstitialListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void fetchAd(Bundle bundle) {
        StandInAd.post(() -> {
            loaded = bundle != null && bundle.getString(DTBAdResponse.KEY_SLOT) != null;
            if (loaded) listener.onAdLoaded(null); else listener.onAdFailed(null);
        });
    }

    /** onAdOpen and onImpressionFired once shown, onAdClicked on a tap, onAdClosed on close. */
    public void show() {
        if (!loaded) {
            StandInAd.post(() -> listener.onAdFailed(null));
            return;
        }
        boolean shown = StandInAd.showFullScreen(context,
                () -> listener.onAdClicked(null),
                () -> listener.onAdClosed(null));
        if (!shown) {
            StandInAd.post(() -> listener.onAdFailed(null));
            return;
        }
        loaded = false;
        StandInAd.post(() -> {
            listener.onAdOpen(null);
            listener.onImpressionFired(null);
        });
    }
}
