// Stand-in for Digital Turbine FairBid (com.fyber.fairbid.ads.Interstitial): requests make a placement available (unavailable when ads.fail names dt); show puts the placeholder ad full screen over the activity.
package com.fyber.fairbid.ads;

import android.app.Activity;

import com.fyber.fairbid.ads.interstitial.InterstitialListener;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public final class Interstitial {
    private static InterstitialListener listener;
    private static final Set<String> AVAILABLE = new HashSet<>();
    private static final Set<String> NO_AUTO_REQUEST = new HashSet<>();

    private Interstitial() {
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        Interstitial.listener = listener;
    }

    public static void request(String placementId) {
        // Whether the placement becomes available depends only on ads.fail and a non-empty
        // placement id, and no ad is fetched, whereas the real SDK requests an ad over the
        // network.
        boolean fail = FairBidTestAds.fails() || placementId == null || placementId.isEmpty();
        String requestId = UUID.randomUUID().toString();
        FairBidTestAds.post(() -> {
            if (listener != null) listener.onRequestStart(placementId, requestId);
            if (fail) {
                AVAILABLE.remove(placementId);
                if (listener != null) listener.onUnavailable(placementId);
            } else {
                AVAILABLE.add(placementId);
                if (listener != null) listener.onAvailable(placementId);
            }
        });
    }

    public static void disableAutoRequesting(String placementId) {
        NO_AUTO_REQUEST.add(placementId);
    }

    public static boolean isAvailable(String placementId) {
        return AVAILABLE.contains(placementId);
    }

    /** Shows the placement over the activity; afterwards it is requested again unless auto-requesting is off. */
    public static void show(String placementId, Activity activity) {
        ImpressionData impression = new ImpressionData(placementId);
        if (!AVAILABLE.remove(placementId) || activity == null || activity.isFinishing()) {
            FairBidTestAds.post(() -> {
                if (listener != null) listener.onShowFailure(placementId, impression);
            });
            return;
        }
        FairBidTestAds.showFullScreen(activity,
                () -> {
                    if (listener != null) listener.onShow(placementId, impression);
                },
                () -> {
                    if (listener != null) listener.onClick(placementId);
                },
                () -> {
                    if (listener != null) listener.onHide(placementId);
                    if (!NO_AUTO_REQUEST.contains(placementId)) request(placementId);
                });
    }
}
