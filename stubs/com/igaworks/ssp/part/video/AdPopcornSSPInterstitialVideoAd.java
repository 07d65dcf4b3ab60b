// Stand-in for AdPopcorn SSP (com.igaworks.ssp): interstitial video; shown as a full-screen placeholder over the activity it was made with.
package com.igaworks.ssp.part.video;

import android.content.Context;

import com.igaworks.ssp.AdPopcornSSP;
import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.StandInAd;
import com.igaworks.ssp.part.video.listener.IInterstitialVideoAdEventCallbackListener;

public class AdPopcornSSPInterstitialVideoAd {
    private final Context context;
    private String placementId;
    private int networkScheduleTimeout;
    private IInterstitialVideoAdEventCallbackListener listener;
    private boolean loaded;
    private boolean destroyed;

    public AdPopcornSSPInterstitialVideoAd(Context context) {
        this.context = context;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setNetworkScheduleTimeout(int seconds) {
        networkScheduleTimeout = seconds;
    }

    public void setEventCallbackListener(IInterstitialVideoAdEventCallbackListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return loaded;
    }

    public void loadAd() {
        // No video is fetched, unlike the library, which downloads the ad from its server; the
        // outcome rests only on init and ads.fail.
        StandInAd.post(() -> {
            if (destroyed) return;
            SSPErrorCode error = !AdPopcornSSP.isInitialized(context)
                    ? new SSPErrorCode(SSPErrorCode.NOT_INITIALIZED, "SDK not initialized")
                    : StandInAd.fails() ? new SSPErrorCode(SSPErrorCode.NO_AD, "No ad") : null;
            loaded = error == null;
            if (listener == null) return;
            if (error == null) listener.OnInterstitialVideoAdLoaded(); else listener.OnInterstitialVideoAdLoadFailed(error);
        });
    }

    /** OnInterstitialVideoAdOpened once shown, ...Clicked on a tap, ...Closed on close. */
    public void showAd() {
        boolean shown = loaded && StandInAd.showFullScreen(context,
                () -> { if (listener != null) listener.OnInterstitialVideoAdClicked(); },
                () -> { if (listener != null) listener.OnInterstitialVideoAdClosed(); });
        if (!shown) {
            StandInAd.post(() -> { if (listener != null) listener.OnInterstitialVideoAdOpenFalied(); });
            return;
        }
        loaded = false;
        StandInAd.post(() -> { if (listener != null) listener.OnInterstitialVideoAdOpened(); });
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
        listener = null;
    }
}
