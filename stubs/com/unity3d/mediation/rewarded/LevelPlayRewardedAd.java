// Stand-in for Unity LevelPlay (com.unity3d.mediation): rewarded ad; a full-screen placeholder that rewards when it is closed.
package com.unity3d.mediation.rewarded;

import android.app.Activity;

import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.StandInAd;

public class LevelPlayRewardedAd {
    private final String adUnitId;
    private LevelPlayRewardedAdListener listener;
    private boolean ready;

    public LevelPlayRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setListener(LevelPlayRewardedAdListener listener) {
        this.listener = listener;
    }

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

    /** Shows the loaded ad once; closing it grants the reward (onAdRewarded) before onAdClosed. */
    public void showAd(Activity activity) {
        LevelPlayAdInfo info = info();
        boolean shown = ready && StandInAd.showFullScreen(activity,
                () -> { if (listener != null) listener.onAdClicked(info); },
                () -> {
                    if (listener == null) return;
                    // The reward is always named "reward" with amount 1 here, unlike LevelPlay,
                    // which takes the reward name and amount from the placement set up for the
                    // app.
                    listener.onAdRewarded(new LevelPlayReward("reward", 1), info);
                    listener.onAdClosed(info);
                });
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
        return new LevelPlayAdInfo(adUnitId, LevelPlay.AdFormat.REWARDED.name());
    }
}
