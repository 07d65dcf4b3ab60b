// Stand-in for PubMatic OpenWrap (com.pubmatic.sdk): SDK entry; initialize always succeeds.
package com.pubmatic.sdk.common;

import android.content.Context;

import com.pubmatic.sdk.common.models.POBApplicationInfo;

public final class OpenWrapSDK {
    private static POBApplicationInfo applicationInfo;
    private static OpenWrapSDKConfig config;

    private OpenWrapSDK() {}

    public static void setApplicationInfo(POBApplicationInfo info) {
        applicationInfo = info;
    }

    public static POBApplicationInfo getApplicationInfo() {
        return applicationInfo;
    }

    public static void initialize(Context context, OpenWrapSDKConfig sdkConfig, OpenWrapSDKInitializer.Listener listener) {
        config = sdkConfig;
        // Never calls onFailure here, unlike PubMatic's SDK, whose initialize can fail.
        StandInAd.post(listener::onSuccess);
    }
}
