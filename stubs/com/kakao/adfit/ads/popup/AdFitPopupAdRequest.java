// Stand-in for Kakao AdFit (com.kakao.adfit.ads.popup.AdFitPopupAdRequest): which popup type to load.
package com.kakao.adfit.ads.popup;

public class AdFitPopupAdRequest {
    final AdFitPopupAd.Type type;

    private AdFitPopupAdRequest(AdFitPopupAd.Type type) {
        this.type = type;
    }

    public static AdFitPopupAdRequest build(AdFitPopupAd.Type type) {
        return new AdFitPopupAdRequest(type);
    }
}
