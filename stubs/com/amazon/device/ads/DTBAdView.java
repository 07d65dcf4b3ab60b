// Stand-in for Amazon APS (com.amazon.device.ads): banner render view (a web view in the library); renders a placeholder of the bid's size.
package com.amazon.device.ads;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class DTBAdView extends FrameLayout {
    private DTBAdBannerListener listener;
    private boolean impressionFired;

    public DTBAdView(Context context, DTBAdBannerListener listener) {
        super(context);
        this.listener = listener;
    }

    /** Renders the bid of a rendering bundle (DTBAdResponse.getRenderingBundle). */
    public void fetchAd(Bundle bundle) {
        if (bundle == null || bundle.getString(DTBAdResponse.KEY_SLOT) == null) {
            StandInAd.post(() -> { if (listener != null) listener.onAdFailed(this); });
            return;
        }
        render(bundle.getInt(DTBAdResponse.KEY_WIDTH), bundle.getInt(DTBAdResponse.KEY_HEIGHT));
    }

    /** Renders the bid of a bid info string (SDKUtilities.getBidInfo). */
    public void fetchAd(String bidInfo) {
        String[] parts = bidInfo == null ? new String[0] : bidInfo.split(" ");
        String[] size = parts.length > 0 ? parts[0].split("x") : new String[0];
        if (size.length != 2) {
            StandInAd.post(() -> { if (listener != null) listener.onAdFailed(this); });
            return;
        }
        render(Integer.parseInt(size[0]), Integer.parseInt(size[1]));
    }

    private void render(int widthDp, int heightDp) {
        StandInAd.post(() -> {
            removeAllViews();
            addView(StandInAd.view(getContext(), StandInAd.LABEL, () -> {
                if (listener != null) listener.onAdClicked(this);
            }), StandInAd.params(getContext(), widthDp, heightDp));
            if (listener != null) listener.onAdLoaded(this);
            if (isAttachedToWindow()) fireImpression();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getChildCount() > 0) fireImpression();
    }

    private void fireImpression() {
        if (impressionFired || listener == null) return;
        impressionFired = true;
        listener.onImpressionFired(this);
    }

    /** Loading "about:blank" clears the rendered ad. */
    public void loadUrl(String url) {
        // Any other URL is ignored here, where a web view would load it.
        if ("about:blank".equals(url)) removeAllViews();
    }

    /**
     * Does nothing in this stub, whose ad is a placeholder view; on the library's web view it
     * stops the current page load.
     */
    public void stopLoading() {}

    public void cleanup() {
        removeAllViews();
    }

    public void destroy() {
        removeAllViews();
        listener = null;
    }
}
