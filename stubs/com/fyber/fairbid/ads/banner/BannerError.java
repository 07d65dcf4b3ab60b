// Stand-in for Digital Turbine FairBid (com.fyber.fairbid.ads.banner.BannerError): message of a failed banner load.
package com.fyber.fairbid.ads.banner;

public class BannerError {
    private final String errorMessage;

    public BannerError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
