// Stand-in for Cauly (com.fsn.cauly): interstitial events.
package com.fsn.cauly;

public interface CaulyInterstitialAdListener {
    void onReceiveInterstitialAd(CaulyInterstitialAd ad, boolean isChargeableAd);

    void onFailedToReceiveInterstitialAd(CaulyInterstitialAd ad, int errorCode, String errorMsg);

    void onClosedInterstitialAd(CaulyInterstitialAd ad);

    void onLeaveInterstitialAd(CaulyInterstitialAd ad);

    default void onClickInterstitialAd(CaulyInterstitialAd ad) {}

    /** The received ad expired before it was shown. */
    default void onTimeout(CaulyInterstitialAd ad, String errorMsg) {}
}
