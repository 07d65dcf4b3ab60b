// Stand-in for Taboola (com.taboola.android): native unit; fetches placeholder recommendations.
package com.taboola.android.tblnative;

import com.taboola.android.StandInAd;
import com.taboola.android.TBLPublisherInfo;

public class TBLNativeUnit {
    private final String placementName;
    private final TBLPublisherInfo publisherInfo;
    private final TBLRequestData requestData;
    private final TBLNativeListener listener;
    private boolean cleared;
    private int fetchCount;

    TBLNativeUnit(String placementName, TBLPublisherInfo publisherInfo, TBLRequestData requestData, TBLNativeListener listener) {
        this.placementName = placementName;
        this.publisherInfo = publisherInfo;
        this.requestData = requestData;
        this.listener = listener;
    }

    /** Answers on the main thread with the requested count of items under the unit's placement name. */
    public void fetchRecommendations(TBLRecommendationRequestCallback callback) {
        cleared = false;
        StandInAd.post(() -> {
            if (cleared) return;
            if (StandInAd.fails()) {
                callback.onRecommendationsFailed(new Throwable("No recommendations"));
                return;
            }
            TBLRecommendationsResponse response = new TBLRecommendationsResponse();
            TBLPlacement placement = new TBLPlacement(placementName);
            // Nothing is fetched: publisherInfo and requestData's available flag are ignored, and
            // each item is a numbered placeholder, with at least one item even when recCount is
            // zero or less.
            int count = Math.max(1, requestData.getRecCount());
            for (int i = 0; i < count; i++) {
                placement.getItems().add(new TBLRecommendationItem(placementName, placementName + "-" + (++fetchCount), listener));
            }
            response.getPlacementsMap().put(placementName, placement);
            callback.onRecommendationsFetched(response);
        });
    }

    public void clear() {
        cleared = true;
    }
}
