// Stand-in for PubNative HyBid (net.pubnative.lite.sdk.views.HyBidBannerAdView): a load shows a placeholder ad (impression once on screen), or fails when ads.fail names pubnative.
package net.pubnative.lite.sdk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import net.pubnative.lite.sdk.HyBidTestAds;
import net.pubnative.lite.sdk.models.AdSize;

/**
 * Loading makes no network request. On the main thread, later, it either fails (ads.fail names
 * pubnative, or the zone is null or empty) or fills the view with a coloured placeholder sized in
 * dp from AdSize. The impression follows once the view is attached.
 */
public class HyBidBannerAdView extends PNAdView {
    private AdSize adSize = AdSize.SIZE_320x50;
    private Listener listener;
    private boolean destroyed;
    private boolean impressionPending;

    public HyBidBannerAdView(Context context) {
        super(context);
    }

    public HyBidBannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void load(String zoneId, Listener listener) {
        this.listener = listener;
        boolean fail = HyBidTestAds.fails() || zoneId == null || zoneId.isEmpty();
        HyBidTestAds.post(() -> {
            if (destroyed || this.listener != listener) return;
            if (fail) {
                listener.onAdLoadFailed(new Exception("No fill for zone " + zoneId));
                return;
            }
            removeAllViews();
            float density = getResources().getDisplayMetrics().density;
            View ad = HyBidTestAds.placeholder(getContext());
            ad.setOnClickListener(v -> {
                if (this.listener != null) this.listener.onAdClick();
            });
            addView(ad, new LayoutParams((int) (adSize.getWidth() * density), (int) (adSize.getHeight() * density)));
            listener.onAdLoaded();
            impressionPending = true;
            if (isAttachedToWindow()) impression();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (impressionPending) impression();
    }

    private void impression() {
        impressionPending = false;
        HyBidTestAds.post(() -> {
            if (!destroyed && listener != null) listener.onAdImpression();
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        removeAllViews();
    }
}
