// Stand-in for AdPopcorn SSP (com.igaworks.ssp): SDK entry; init completes at once.
package com.igaworks.ssp;

import android.content.Context;

public final class AdPopcornSSP {
    private static volatile boolean initialized;

    private AdPopcornSSP() {}

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static void destroy() {
        initialized = false;
    }
}
