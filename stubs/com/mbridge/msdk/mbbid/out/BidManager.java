// Stand-in for the Mintegral SDK (com.mbridge.msdk.mbbid.out.BidManager): a bid answers with a token for the unit, or fails when ads.fail names mintegral.
package com.mbridge.msdk.mbbid.out;

import com.mbridge.msdk.MintegralTestAds;

public class BidManager {
    private final String placementId;
    private final String unitId;
    private BidListennning listener;

    public BidManager(String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public void setBidListener(BidListennning listener) {
        this.listener = listener;
    }

    public void bid() {
        boolean fail = MintegralTestAds.fails();
        MintegralTestAds.post(() -> {
            if (listener == null) return;
            if (fail) {
                listener.onFailed("no ads available");
            } else {
                listener.onSuccessed(new BidResponsed("test-bid:" + placementId + ":" + unitId));
            }
        });
    }
}
