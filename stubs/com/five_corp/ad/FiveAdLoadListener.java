// Stand-in for LINE FiveAd (com.five_corp.ad): load result listener.
package com.five_corp.ad;

public interface FiveAdLoadListener {
    void onFiveAdLoad(FiveAdInterface fiveAd);

    void onFiveAdLoadError(FiveAdInterface fiveAd, FiveAdErrorCode errorCode);
}
