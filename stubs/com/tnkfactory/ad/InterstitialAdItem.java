// Stand-in for TNK (com.tnkfactory.ad): interstitial; shown as a full-screen placeholder over the given activity.
package com.tnkfactory.ad;

import android.app.Activity;
import android.content.Context;

public class InterstitialAdItem implements AdItem {
    private final Context context;
    private final String placementId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAdItem(Context context, String placementId) {
        this.context = context;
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
        StandInAd.post(() -> {
            AdError error = AdConfiguration.getPublisherId() == null ? AdError.NO_PUBLISHER_ID
                    : StandInAd.fails() ? AdError.NO_AD : null;
            loaded = error == null;
            if (listener == null) return;
            if (error == null) listener.onLoad(this); else listener.onError(this, error);
        });
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    /** onShow once shown, onClick on a tap, onClose(item, 0) on close; onError when it cannot show. */
    public void show(Activity activity) {
        boolean shown = loaded && StandInAd.showFullScreen(activity != null ? activity : context,
                () -> { if (listener != null) listener.onClick(this); },
                () -> { if (listener != null) listener.onClose(this, 0); });
        if (!shown) {
            StandInAd.post(() -> { if (listener != null) listener.onError(this, loaded ? AdError.FAIL_SHOW : AdError.NOT_LOADED); });
            return;
        }
        loaded = false;
        StandInAd.post(() -> { if (listener != null) listener.onShow(this); });
    }
}
