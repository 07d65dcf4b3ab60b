// Stand-in for Digital Turbine FairBid (com.fyber.fairbid.ads.ImpressionData): data of a shown ad (its placement).
package com.fyber.fairbid.ads;

public class ImpressionData {
    private final String placementId;

    public ImpressionData(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String toString() {
        return "ImpressionData(" + placementId + ", " + FairBidTestAds.NAME + ")";
    }
}
