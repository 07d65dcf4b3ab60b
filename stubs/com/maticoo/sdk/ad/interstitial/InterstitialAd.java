// Stand-in for the Maticoo SDK (com.maticoo.sdk.ad.interstitial.InterstitialAd): per-placement loads answer with a placeholder ad (failure when ads.fail names maticoo), shown full screen over the activity of initialization.
package com.maticoo.sdk.ad.interstitial;

import android.app.Activity;

import com.maticoo.sdk.MaticooTestAds;
import com.maticoo.sdk.core.MaticooAds;
import com.zmaticoo.sdk.base.common.MaticooIds;
import com.zmaticoo.sdk.flow.model.ComponentError;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class InterstitialAd {
    private static final Map<String, InterstitialAdListener> LISTENERS = new HashMap<>();
    private static final Set<String> READY = new HashSet<>();

    private InterstitialAd() {
    }

    public static void setAdListener(String placementId, InterstitialAdListener listener) {
        if (listener == null) {
            LISTENERS.remove(placementId);
        } else {
            LISTENERS.put(placementId, listener);
        }
    }

    public static void loadAd(String placementId) {
        // This stub sends no request and decides only from ads.fail and the placement id, while
        // the real SDK fetches the ad over the network.
        boolean fail = MaticooTestAds.fails() || placementId == null || placementId.isEmpty();
        MaticooIds ids = new MaticooIds(placementId);
        MaticooTestAds.post(() -> {
            InterstitialAdListener listener = LISTENERS.get(placementId);
            if (fail) {
                READY.remove(placementId);
                if (listener != null) listener.onAdLoadFailed(ids, new ComponentError(2001, "no fill"));
            } else {
                READY.add(placementId);
                if (listener != null) listener.onAdLoadSuccess(ids);
            }
        });
    }

    public static boolean isReady(String placementId) {
        return READY.contains(placementId);
    }

    public static void showAd(String placementId) {
        MaticooIds ids = new MaticooIds(placementId);
        Activity activity = MaticooAds.getActivity();
        if (!READY.remove(placementId) || activity == null || activity.isFinishing()) {
            MaticooTestAds.post(() -> {
                InterstitialAdListener listener = LISTENERS.get(placementId);
                if (listener != null) listener.onAdDisplayFailed(ids, new ComponentError(3001, "ad is not ready"));
            });
            return;
        }
        MaticooTestAds.showFullScreen(activity,
                () -> {
                    InterstitialAdListener listener = LISTENERS.get(placementId);
                    if (listener != null) listener.onAdDisplayed(ids);
                },
                () -> {
                    InterstitialAdListener listener = LISTENERS.get(placementId);
                    if (listener != null) listener.onAdClicked(ids);
                },
                () -> {
                    InterstitialAdListener listener = LISTENERS.get(placementId);
                    if (listener != null) listener.onAdClosed(ids);
                });
    }

    public static void destroy(String placementId) {
        READY.remove(placementId);
        LISTENERS.remove(placementId);
    }
}
