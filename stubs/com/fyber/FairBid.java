// Stand-in for Digital Turbine FairBid (com.fyber.FairBid): starting the SDK stores the app id.
package com.fyber;

import android.content.Context;

public final class FairBid {
    private static String appId;

    private FairBid() {
    }

    public static void start(String appId, Context context) {
        FairBid.appId = appId;
    }
}
