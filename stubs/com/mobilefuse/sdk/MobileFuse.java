// Stand-in for MobileFuse (com.mobilefuse.sdk.MobileFuse): initialization succeeds (on the main thread).
package com.mobilefuse.sdk;

public final class MobileFuse {
    private MobileFuse() {
    }

    public static void init(SdkInitListener listener) {
        MobileFuseTestAds.post(() -> {
            if (listener != null) listener.onInitSuccess();
        });
    }
}
