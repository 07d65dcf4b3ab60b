// Stand-in for MobileFuse (com.mobilefuse.sdk.MobileFuseSettings): stores the test-mode setting.
package com.mobilefuse.sdk;

public final class MobileFuseSettings {
    private static boolean testMode;

    private MobileFuseSettings() {
    }

    public static void setTestMode(boolean testMode) {
        MobileFuseSettings.testMode = testMode;
    }
}
