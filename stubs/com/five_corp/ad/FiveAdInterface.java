// Stand-in for LINE FiveAd (com.five_corp.ad): common face of the ad formats.
package com.five_corp.ad;

public interface FiveAdInterface {
    String getSlotId();

    void setLoadListener(FiveAdLoadListener listener);

    void loadAdAsync();
}
