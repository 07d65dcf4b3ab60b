// Stand-in for the AdPie SDK native ad (com.gomfactory.adpie.sdk.NativeAd): a load renders the placeholder ad into the binder's layout, or fails when ads.fail names adpie.
package com.gomfactory.adpie.sdk;

import android.content.Context;

import com.gomfactory.adpie.sdk.nativeads.NativeAdView;
import com.gomfactory.adpie.sdk.nativeads.NativeAdViewBinder;

public class NativeAd {
    public interface AdListener {
        void onAdLoaded(NativeAdView adView);

        void onAdFailedToLoad(int errorCode);

        void onAdShown();

        void onAdClicked();
    }

    private final Context context;
    private final NativeAdViewBinder binder;
    private String slotId;
    private AdListener listener;
    private NativeAdView adView;

    public NativeAd(Context context, NativeAdViewBinder binder) {
        this.context = context;
        this.binder = binder;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // No native ad is requested: the outcome depends only on ads.fail and a non-empty slot id,
        // unlike the real SDK, which fetches the ad's assets.
        boolean fail = AdPieTestAds.fails() || slotId == null || slotId.isEmpty();
        AdPieTestAds.post(() -> {
            if (listener == null) return;
            if (fail) {
                listener.onAdFailedToLoad(AdView.ERROR_NO_FILL);
                return;
            }
            adView = new NativeAdView(context, binder,
                    v -> {
                        if (listener != null) listener.onAdClicked();
                    },
                    () -> {
                        if (listener != null) listener.onAdShown();
                    });
            listener.onAdLoaded(adView);
        });
    }

    public void destroy() {
        listener = null;
        if (adView != null) adView.destroy();
        adView = null;
    }
}
