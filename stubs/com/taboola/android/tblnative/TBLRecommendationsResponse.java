// Stand-in for Taboola (com.taboola.android): fetched recommendations by placement name.
package com.taboola.android.tblnative;

import java.util.HashMap;

public class TBLRecommendationsResponse {
    private final HashMap<String, TBLPlacement> placementsMap = new HashMap<>();

    public HashMap<String, TBLPlacement> getPlacementsMap() {
        return placementsMap;
    }
}
