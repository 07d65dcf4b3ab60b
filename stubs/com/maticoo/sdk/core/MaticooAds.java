// Stand-in for the Maticoo SDK (com.maticoo.sdk.core.MaticooAds): initialization with an app key succeeds and keeps the activity the SDK shows its ads over.
package com.maticoo.sdk.core;

import android.app.Activity;

import com.maticoo.sdk.InitConfiguration;
import com.maticoo.sdk.MaticooTestAds;
import com.zmaticoo.sdk.flow.model.ComponentError;

import java.lang.ref.WeakReference;

public final class MaticooAds {
    private static WeakReference<Activity> activity = new WeakReference<>(null);

    private MaticooAds() {
    }

    public static void init(Activity activity, InitConfiguration configuration, InitCallback callback) {
        String appKey = configuration == null ? null : configuration.getAppKey();
        boolean ok = appKey != null && !appKey.isEmpty();
        if (ok) MaticooAds.activity = new WeakReference<>(activity);
        MaticooTestAds.post(() -> {
            if (callback == null) return;
            if (ok) {
                callback.onSuccess();
            } else {
                callback.onError(new ComponentError(1001, "app key is empty"));
            }
        });
    }

    /** The activity of the last initialization, or null. */
    public static Activity getActivity() {
        return activity.get();
    }
}
