// Stand-in for Amazon APS (com.amazon.device.ads): response helpers.
package com.amazon.device.ads;

public final class SDKUtilities {
    private SDKUtilities() {}

    public static String getPricePoint(DTBAdResponse response) {
        return response.getPricePoint();
    }

    public static String getBidInfo(DTBAdResponse response) {
        return response.getBidInfo();
    }
}
