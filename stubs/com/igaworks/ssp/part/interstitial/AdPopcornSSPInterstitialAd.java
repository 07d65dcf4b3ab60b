// Stand-in for AdPopcorn SSP (com.igaworks.ssp): interstitial; shown as a full-screen placeholder over the current activity.
package com.igaworks.ssp.part.interstitial;

import android.app.Activity;
import android.content.Context;

import com.igaworks.ssp.AdPopcornSSP;
import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.StandInAd;
import com.igaworks.ssp.part.interstitial.listener.IInterstitialLoadEventCallbackListener;
import com.igaworks.ssp.part.interstitial.listener.IInterstitialShowEventCallbackListener;

public class AdPopcornSSPInterstitialAd {
    private final Context context;
    private String placementId;
    private Activity currentActivity;
    private IInterstitialLoadEventCallbackListener loadListener;
    private IInterstitialShowEventCallbackListener showListener;
    private boolean loaded;
    private boolean destroyed;

    public AdPopcornSSPInterstitialAd(Context context) {
        this.context = context;
    }

    /**
     * Only stored: any placement ID, even null, loads the same placeholder here, while the SDK
     * requests the interstitial for that placement.
     */
    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public void setInterstitialLoadEventCallbackListener(IInterstitialLoadEventCallbackListener listener) {
        loadListener = listener;
    }

    public void setInterstitialShowEventCallbackListener(IInterstitialShowEventCallbackListener listener) {
        showListener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd() {
        StandInAd.post(() -> {
            if (destroyed) return;
            SSPErrorCode error = !AdPopcornSSP.isInitialized(context)
                    ? new SSPErrorCode(SSPErrorCode.NOT_INITIALIZED, "SDK not initialized")
                    : StandInAd.fails() ? new SSPErrorCode(SSPErrorCode.NO_AD, "No ad") : null;
            loaded = error == null;
            if (loadListener == null) return;
            if (error == null) loadListener.OnInterstitialLoaded(); else loadListener.OnInterstitialReceiveFailed(error);
        });
    }

    /** OnInterstitialOpened once shown, OnInterstitialClicked on a tap, OnInterstitialClosed(0) on close. */
    public void showAd() {
        boolean shown = loaded && StandInAd.showFullScreen(currentActivity != null ? currentActivity : context,
                () -> { if (showListener != null) showListener.OnInterstitialClicked(); },
                () -> { if (showListener != null) showListener.OnInterstitialClosed(0); });
        if (!shown) {
            StandInAd.post(() -> {
                if (showListener != null) showListener.OnInterstitialOpenFailed(
                        new SSPErrorCode(SSPErrorCode.NO_INTERSTITIAL_LOADED, "No interstitial loaded or no activity"));
            });
            return;
        }
        loaded = false;
        StandInAd.post(() -> { if (showListener != null) showListener.OnInterstitialOpened(); });
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
        loadListener = null;
        showListener = null;
        currentActivity = null;
    }
}
