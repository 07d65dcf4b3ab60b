// Stand-in for the Mintegral SDK (com.mbridge.msdk.out.MBBidNativeHandler): a bid load answers with one placeholder campaign (or an error when ads.fail names mintegral); registered views report clicks and the impression.
package com.mbridge.msdk.out;

import android.content.Context;
import android.view.View;

import com.mbridge.msdk.MintegralTestAds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MBBidNativeHandler {
    private NativeListener.NativeAdListener listener;
    private final List<Campaign> impressed = new ArrayList<>();
    private boolean released;

    /**
     * The body is empty in this stub, so the properties and context are ignored, while the real
     * handler is set up from them.
     */
    public MBBidNativeHandler(Map<String, Object> properties, Context context) {
    }

    public static Map<String, Object> getNativeProperties(String placementId, String unitId) {
        Map<String, Object> map = new HashMap<>();
        map.put("placement_id", placementId);
        map.put("unit_id", unitId);
        return map;
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        this.listener = listener;
    }

    public void bidLoad(String bidToken) {
        // This stub sends no request and decides only from ads.fail and the token, while the real
        // handler loads the ad over the network.
        boolean fail = MintegralTestAds.fails() || bidToken == null || bidToken.isEmpty();
        MintegralTestAds.post(() -> {
            if (released || listener == null) return;
            if (fail) {
                listener.onAdLoadError("EXCEPTION_RETURN_EMPTY");
                return;
            }
            Campaign campaign = new Campaign(MintegralTestAds.NAME + " test ad");
            listener.onAdLoaded(new ArrayList<>(Collections.singletonList(campaign)), 0);
        });
    }

    public void registerView(View view, Campaign campaign) {
        registerView(view, Collections.singletonList(view), campaign);
    }

    /** Clicks on the given views are ad clicks; the impression is logged once the view is on screen. */
    public void registerView(View view, List<View> clickViews, Campaign campaign) {
        for (View v : clickViews) {
            v.setOnClickListener(x -> {
                if (!released && listener != null) listener.onAdClick(campaign);
            });
        }
        if (view.isAttachedToWindow()) {
            logImpression(campaign);
        } else {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    logImpression(campaign);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    private void logImpression(Campaign campaign) {
        if (impressed.contains(campaign)) return;
        impressed.add(campaign);
        MintegralTestAds.post(() -> {
            if (!released && listener != null) listener.onLoggingImpression(1);
        });
    }

    public void bidRelease() {
        released = true;
        listener = null;
    }
}
