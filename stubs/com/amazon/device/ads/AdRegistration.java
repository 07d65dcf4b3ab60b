// Stand-in for Amazon APS (com.amazon.device.ads): SDK registration with the app key and MRAID settings.
package com.amazon.device.ads;

import android.content.Context;

public final class AdRegistration {
    private static AdRegistration instance;
    private static String[] mraidVersions = new String[0];
    private static MRAIDPolicy mraidPolicy = MRAIDPolicy.AUTO_DETECT;

    private final String appKey;

    private AdRegistration(String appKey) {
        this.appKey = appKey;
    }

    /** Registers (or re-registers) the app key; the last key given wins. */
    public static synchronized AdRegistration getInstance(String appKey, Context context) {
        if (instance == null || !instance.appKey.equals(appKey)) instance = new AdRegistration(appKey);
        return instance;
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    public static String getAppKey() {
        return instance == null ? null : instance.appKey;
    }

    public static void setMRAIDSupportedVersions(String[] versions) {
        mraidVersions = versions == null ? new String[0] : versions.clone();
    }

    public static void setMRAIDPolicy(MRAIDPolicy policy) {
        mraidPolicy = policy;
    }

    public static MRAIDPolicy getMRAIDPolicy() {
        return mraidPolicy;
    }
}
