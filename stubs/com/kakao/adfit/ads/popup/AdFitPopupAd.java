// Stand-in for Kakao AdFit (com.kakao.adfit.ads.popup.AdFitPopupAd): a loaded popup ad of one type.
package com.kakao.adfit.ads.popup;

public class AdFitPopupAd {
    public enum Type {
        Transition,
        Exit
    }

    private final String adUnitId;
    private final Type type;

    AdFitPopupAd(String adUnitId, Type type) {
        this.adUnitId = adUnitId;
        this.type = type;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public Type getType() {
        return type;
    }
}
