// Stand-in for Amazon APS (com.amazon.device.ads): bid request; answers on the main thread unless stopped first.
package com.amazon.device.ads;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class DTBAdRequest {
    private final DTBAdNetworkInfo networkInfo;
    private final List<DTBAdSize> sizes = new ArrayList<>();
    private boolean autoRefresh;
    private boolean stopped;

    public DTBAdRequest() {
        this(new DTBAdNetworkInfo(DTBAdNetwork.OTHER));
    }

    public DTBAdRequest(DTBAdNetworkInfo networkInfo) {
        this.networkInfo = networkInfo;
    }

    public void setSizes(DTBAdSize... sizes) {
        this.sizes.clear();
        this.sizes.addAll(Arrays.asList(sizes));
    }

    public void setAutoRefresh() {
        autoRefresh = true;
    }

    public boolean isAutoRefresh() {
        return autoRefresh;
    }

    /**
     * This stub sends no bid request. It answers on the main thread with a bid for the first size
     * set, or with NO_FILL when the ads.fail switch names aps. The library asks the APS servers.
     */
    public void loadAd(DTBAdCallback callback) {
        stopped = false;
        StandInAd.post(() -> {
            if (stopped) return;
            if (sizes.isEmpty()) {
                callback.onFailure(new AdError(AdError.ErrorCode.REQUEST_ERROR, "No ad size set"));
            } else if (StandInAd.fails()) {
                callback.onFailure(new AdError(AdError.ErrorCode.NO_FILL, "No fill"));
            } else {
                callback.onSuccess(new DTBAdResponse(sizes.get(0), UUID.randomUUID().toString()));
            }
        });
    }

    public void stop() {
        stopped = true;
        autoRefresh = false;
    }
}
