// Stand-in for the Maticoo SDK (com.zmaticoo.sdk.base.common.MaticooIds): the placement an ad event is about.
package com.zmaticoo.sdk.base.common;

public class MaticooIds {
    private final String placementId;

    public MaticooIds(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    @Override
    public String toString() {
        return "MaticooIds(" + placementId + ")";
    }
}
