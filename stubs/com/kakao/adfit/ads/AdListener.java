// Stand-in for Kakao AdFit (com.kakao.adfit.ads.AdListener): load, failure and click callbacks of a banner.
package com.kakao.adfit.ads;

public interface AdListener {
    void onAdLoaded();

    void onAdFailed(int errorCode);

    void onAdClicked();
}
