// Stand-in for Unity LevelPlay (com.unity3d.mediation): interstitial; shown as a full-screen placeholder over the given activity.
package com.unity3d.mediation.interstitial;

import android.app.Activity;

import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.StandInAd;

public class LevelPlayInterstitialAd {
    private final String adUnitId;
    private LevelPlayInterstitialAdListener listener;
    private boolean ready;

    public LevelPlayInterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setListener(LevelPlayInterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Never requests an ad, unlike the real SDK, which loads one from its network: after a post it
     * reports a no-fill error when ads.fail names levelplay, and success otherwise.
     */
    public void loadAd() {
        StandInAd.post(() -> {
            if (StandInAd.fails()) {
                ready = false;
                if (listener != null) listener.onAdLoadFailed(new LevelPlayAdError(adUnitId, LevelPlayAdError.NO_FILL, "No fill"));
            } else {
                ready = true;
                if (listener != null) listener.onAdLoaded(info());
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    /** Shows the loaded ad once: onAdDisplayed, onAdClicked on a tap, onAdClosed on close. */
    public void showAd(Activity activity) {
        LevelPlayAdInfo info = info();
        boolean shown = ready && StandInAd.showFullScreen(activity,
                () -> { if (listener != null) listener.onAdClicked(info); },
                () -> { if (listener != null) listener.onAdClosed(info); });
        if (shown) {
            ready = false;
            StandInAd.post(() -> { if (listener != null) listener.onAdDisplayed(info); });
        } else {
            StandInAd.post(() -> {
                if (listener != null) listener.onAdDisplayFailed(new LevelPlayAdError(adUnitId, 510, "Ad not ready or no activity"), info);
            });
        }
    }

    private LevelPlayAdInfo info() {
        return new LevelPlayAdInfo(adUnitId, LevelPlay.AdFormat.INTERSTITIAL.name());
    }
}
