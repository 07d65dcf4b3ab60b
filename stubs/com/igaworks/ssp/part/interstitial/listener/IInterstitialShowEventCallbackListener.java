// Stand-in for AdPopcorn SSP (com.igaworks.ssp): interstitial show events.
package com.igaworks.ssp.part.interstitial.listener;

import com.igaworks.ssp.SSPErrorCode;

public interface IInterstitialShowEventCallbackListener {
    void OnInterstitialOpened();

    void OnInterstitialOpenFailed(SSPErrorCode errorCode);

    /** closeEvent tells how the ad was closed; the stand-in reports 0. */
    void OnInterstitialClosed(int closeEvent);

    void OnInterstitialClicked();
}
