// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd): a load answers with a placeholder banner view (no fill when ads.fail names pangle); shown once on screen.
package com.bytedance.sdk.openadsdk.api.banner;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.api.PangleTestAds;

public class PAGBannerAd {
    private final FrameLayout bannerView;
    private PAGBannerAdInteractionListener listener;
    private boolean shown;
    private boolean destroyed;

    private PAGBannerAd(Context context, PAGBannerSize size) {
        bannerView = new FrameLayout(context);
        float density = context.getResources().getDisplayMetrics().density;
        View ad = PangleTestAds.placeholder(context);
        ad.setOnClickListener(v -> {
            if (!destroyed && listener != null) listener.onAdClicked();
        });
        bannerView.addView(ad, new FrameLayout.LayoutParams((int) (size.getWidth() * density),
                (int) (size.getHeight() * density)));
        bannerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (shown) return;
                shown = true;
                PangleTestAds.post(() -> {
                    if (!destroyed && listener != null) listener.onAdShowed();
                });
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** Fails as the real SDK does when it was not initialized; the banner view is made in the context of initialization. */
    public static void loadAd(String placementId, PAGBannerRequest request, PAGBannerAdLoadListener listener) {
        // Any id that is not null or empty loads the same placeholder banner here, whereas the
        // real SDK requests an ad for that placement from its servers.
        boolean fail = PangleTestAds.fails() || placementId == null || placementId.isEmpty();
        Context context = PangleTestAds.appContext();
        PangleTestAds.post(() -> {
            if (fail || context == null) {
                listener.onError(PangleTestAds.NO_FILL, "no fill");
            } else {
                PAGBannerSize size = request.getAdSize() != null ? request.getAdSize() : PAGBannerSize.BANNER_W_320_H_50;
                listener.onAdLoaded(new PAGBannerAd(context, size));
            }
        });
    }

    public View getBannerView() {
        return bannerView;
    }

    public void setAdInteractionListener(PAGBannerAdInteractionListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        if (bannerView.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
    }
}
