// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk.api.init.PAGSdk): initialization with an app id succeeds (on the main thread); without one it fails.
package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;

import com.bytedance.sdk.openadsdk.api.PangleTestAds;

public final class PAGSdk {
    public interface PAGInitCallback {
        void success();

        void fail(int code, String message);
    }

    private static PAGConfig config;

    private PAGSdk() {
    }

    public static void init(Context context, PAGConfig config, PAGInitCallback callback) {
        String appId = config == null ? null : config.getAppId();
        // Any non-empty app id succeeds here without a network call, unlike the real SDK.
        boolean ok = appId != null && !appId.isEmpty();
        if (ok) {
            PAGSdk.config = config;
            PangleTestAds.setAppContext(context);
        }
        PangleTestAds.post(() -> {
            if (callback == null) return;
            if (ok) {
                callback.success();
            } else {
                callback.fail(4000, "app id is empty");
            }
        });
    }

    public static boolean isInitSuccess() {
        return config != null;
    }
}
