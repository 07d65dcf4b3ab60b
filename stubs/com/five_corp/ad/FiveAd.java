// Stand-in for LINE FiveAd (com.five_corp.ad): SDK entry; initialize completes at once.
package com.five_corp.ad;

import android.content.Context;

public final class FiveAd {
    private static volatile FiveAdConfig config;

    private FiveAd() {}

    public static void initialize(Context context, FiveAdConfig fiveAdConfig) {
        config = fiveAdConfig;
    }

    public static boolean isInitialized() {
        return config != null;
    }
}
