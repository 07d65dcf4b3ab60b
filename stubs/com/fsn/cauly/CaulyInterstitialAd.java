// Stand-in for Cauly (com.fsn.cauly): full-screen interstitial over the activity of the request.
package com.fsn.cauly;

import android.app.Activity;

public class CaulyInterstitialAd {
    public static final int NO_FILLED_AD = 200;
    public static final int INVALID_APP_CODE = 400;
    public static final int SDK_ERROR = -100;

    private CaulyAdInfo adInfo;
    private CaulyInterstitialAdListener listener;
    private Activity activity;
    private boolean received;
    private boolean canceled;

    public void setAdInfo(CaulyAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    /** (sic) the library's name. */
    public void setInterstialAdListener(CaulyInterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Answers on the main thread through onReceiveInterstitialAd or onFailedToReceiveInterstitialAd. */
    public void requestInterstitialAd(Activity activity) {
        this.activity = activity;
        canceled = false;
        StandInAd.post(() -> {
            if (canceled || listener == null) return;
            if (adInfo == null || adInfo.getAppCode() == null || adInfo.getAppCode().isEmpty()) {
                received = false;
                listener.onFailedToReceiveInterstitialAd(this, INVALID_APP_CODE, "The app code is invalid.");
            } else if (activity == null) {
                received = false;
                listener.onFailedToReceiveInterstitialAd(this, SDK_ERROR, "SDK error: no activity");
            } else if (StandInAd.fails()) {
                received = false;
                listener.onFailedToReceiveInterstitialAd(this, NO_FILLED_AD, "No filled AD");
            } else {
                received = true;
                listener.onReceiveInterstitialAd(this, true);
            }
        });
    }

    /** Shows the received ad over the request's activity: onClickInterstitialAd and onLeaveInterstitialAd on a tap, onClosedInterstitialAd on close. */
    public void show() {
        boolean shown = received && !canceled && StandInAd.showFullScreen(activity,
                () -> {
                    if (listener == null) return;
                    listener.onClickInterstitialAd(this);
                    listener.onLeaveInterstitialAd(this);
                },
                () -> { if (listener != null) listener.onClosedInterstitialAd(this); });
        if (!shown) {
            StandInAd.post(() -> {
                if (listener != null) listener.onFailedToReceiveInterstitialAd(this, SDK_ERROR, "SDK error: nothing to show");
            });
            return;
        }
        received = false;
    }

    /** Drops the received ad; nothing more is reported for it. */
    public void cancel() {
        canceled = true;
        received = false;
    }
}
