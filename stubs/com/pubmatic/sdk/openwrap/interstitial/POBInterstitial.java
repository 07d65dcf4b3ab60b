// Stand-in for PubMatic OpenWrap (com.pubmatic.sdk): interstitial; shown as a full-screen placeholder over the activity it was made with.
package com.pubmatic.sdk.openwrap.interstitial;

import android.content.Context;

import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.common.StandInAd;

public class POBInterstitial {
    private final Context context;
    private final String publisherId;
    private final int profileId;
    private final String adUnitId;
    private POBInterstitialListener listener;
    private boolean ready;
    private boolean destroyed;

    public POBInterstitial(Context context, String publisherId, int profileId, String adUnitId) {
        this.context = context;
        this.publisherId = publisherId;
        this.profileId = profileId;
        this.adUnitId = adUnitId;
    }

    public void setListener(POBInterstitialListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // No ad request is made: the three IDs are ignored, and ads.fail alone decides between
        // onAdReceived and onAdFailedToLoad.
        StandInAd.post(() -> {
            if (destroyed || listener == null) return;
            if (StandInAd.fails()) {
                ready = false;
                listener.onAdFailedToLoad(this, new POBError(POBError.NO_ADS_AVAILABLE, "No ads available"));
            } else {
                ready = true;
                listener.onAdReceived(this);
            }
        });
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    /** onAdOpened and onAdImpression once shown, onAdClicked and onAppLeaving on a tap, onAdClosed on close. */
    public void show() {
        boolean shown = isReady() && StandInAd.showFullScreen(context,
                () -> {
                    if (listener == null) return;
                    listener.onAdClicked(this);
                    listener.onAppLeaving(this);
                },
                () -> { if (listener != null) listener.onAdClosed(this); });
        if (!shown) {
            StandInAd.post(() -> {
                if (listener != null) listener.onAdFailedToShow(this, new POBError(POBError.AD_NOT_READY, "Ad not ready or no activity"));
            });
            return;
        }
        ready = false;
        StandInAd.post(() -> {
            if (listener == null) return;
            listener.onAdOpened(this);
            listener.onAdImpression(this);
        });
    }

    public void destroy() {
        destroyed = true;
        ready = false;
        listener = null;
    }

    /** Interstitial events; empty by default. */
    public abstract static class POBInterstitialListener {
        public void onAdReceived(POBInterstitial ad) {}

        public void onAdFailedToLoad(POBInterstitial ad, POBError error) {}

        public void onAdFailedToShow(POBInterstitial ad, POBError error) {}

        public void onAppLeaving(POBInterstitial ad) {}

        public void onAdOpened(POBInterstitial ad) {}

        public void onAdClosed(POBInterstitial ad) {}

        public void onAdClicked(POBInterstitial ad) {}

        public void onAdImpression(POBInterstitial ad) {}
    }
}
