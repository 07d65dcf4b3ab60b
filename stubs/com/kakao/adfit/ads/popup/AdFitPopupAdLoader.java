// Stand-in for Kakao AdFit (com.kakao.adfit.ads.popup.AdFitPopupAdLoader): a load answers with a popup ad, or an error when ads.fail names adfit.
package com.kakao.adfit.ads.popup;

import android.content.Context;

import com.kakao.adfit.ads.AdFitTestAds;
import com.kakao.adfit.ads.ba.BannerAdView;

public class AdFitPopupAdLoader {
    public interface OnAdLoadListener {
        void onAdLoaded(AdFitPopupAd ad);

        void onAdLoadError(int errorCode);
    }

    private final String adUnitId;
    private boolean loading;

    private AdFitPopupAdLoader(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static AdFitPopupAdLoader create(Context context, String adUnitId) {
        return new AdFitPopupAdLoader(adUnitId);
    }

    public boolean isLoading() {
        return loading;
    }

    /** The stand-in never holds requests back. */
    public boolean isBlockedByRequestPolicy() {
        return false;
    }

    public void loadAd(AdFitPopupAdRequest request, OnAdLoadListener listener) {
        loading = true;
        // No request goes to the AdFit server, unlike the library; the outcome is fixed here from
        // ads.fail and the ad unit id.
        boolean fail = AdFitTestAds.fails() || adUnitId == null || adUnitId.isEmpty();
        AdFitTestAds.post(() -> {
            loading = false;
            if (fail) {
                listener.onAdLoadError(BannerAdView.ERROR_NO_AD);
            } else {
                listener.onAdLoaded(new AdFitPopupAd(adUnitId, request.type));
            }
        });
    }
}
