// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd): a load answers with placeholder assets (no fill when ads.fail names pangle); registered views report clicks and the showing.
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.api.PangleTestAds;

import java.util.List;

public class PAGNativeAd {
    private final PAGNativeAdData data;
    private PAGNativeAdInteractionListener listener;
    private boolean shown;
    private boolean destroyed;

    private PAGNativeAd(Context context) {
        data = new PAGNativeAdData(context);
    }

    /** Fails as the real SDK does when it was not initialized. */
    public static void loadAd(String placementId, PAGNativeRequest request, PAGNativeAdLoadListener listener) {
        boolean fail = PangleTestAds.fails() || placementId == null || placementId.isEmpty();
        Context context = PangleTestAds.appContext();
        PangleTestAds.post(() -> {
            if (fail || context == null) {
                listener.onError(PangleTestAds.NO_FILL, "no fill");
            } else {
                listener.onAdLoaded(new PAGNativeAd(context));
            }
        });
    }

    public PAGNativeAdData getNativeAdData() {
        return data;
    }

    /**
     * Clicks on the click and creative views are ad clicks; a click on the dislike view dismisses
     * the ad; onAdShowed follows once the container is on screen.
     */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews,
            List<View> creativeViews, View dislikeView, PAGNativeAdInteractionListener listener) {
        this.listener = listener;
        View.OnClickListener click = v -> {
            if (!destroyed && this.listener != null) this.listener.onAdClicked();
        };
        if (clickViews != null) for (View v : clickViews) v.setOnClickListener(click);
        if (creativeViews != null) for (View v : creativeViews) v.setOnClickListener(click);
        if (dislikeView != null) {
            dislikeView.setOnClickListener(v -> {
                if (!destroyed && this.listener != null) this.listener.onAdDismissed();
            });
        }
        if (container.isAttachedToWindow()) {
            showed();
        } else {
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    showed();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    private void showed() {
        if (shown) return;
        shown = true;
        PangleTestAds.post(() -> {
            if (!destroyed && listener != null) listener.onAdShowed();
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
