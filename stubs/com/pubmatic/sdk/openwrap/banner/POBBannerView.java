// Stand-in for PubMatic OpenWrap (com.pubmatic.sdk): banner view; a load shows a placeholder of the first size.
package com.pubmatic.sdk.openwrap.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pubmatic.sdk.common.POBAdSize;
import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.common.StandInAd;

public class POBBannerView extends FrameLayout {
    private String publisherId;
    private int profileId;
    private String adUnitId;
    private POBAdSize[] adSizes = {POBAdSize.BANNER_SIZE_320x50};
    private POBBannerViewListener listener;
    private boolean destroyed;
    private boolean impressed;

    public POBBannerView(Context context) {
        super(context);
    }

    public POBBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public POBBannerView(Context context, String publisherId, int profileId, String adUnitId, POBAdSize... adSizes) {
        super(context);
        this.publisherId = publisherId;
        this.profileId = profileId;
        this.adUnitId = adUnitId;
        if (adSizes != null && adSizes.length > 0) this.adSizes = adSizes;
    }

    public void setListener(POBBannerViewListener listener) {
        this.listener = listener;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /** Answers on the main thread through onAdReceived or onAdFailed. */
    public void loadAd() {
        // No ad request is sent: the IDs are ignored, ads.fail alone decides the outcome, and only
        // the first size is shown.
        StandInAd.post(() -> {
            if (destroyed) return;
            POBBannerViewListener l = listener;
            if (StandInAd.fails()) {
                if (l != null) l.onAdFailed(this, new POBError(POBError.NO_ADS_AVAILABLE, "No ads available"));
                return;
            }
            removeAllViews();
            impressed = false;
            addView(StandInAd.view(getContext(), StandInAd.LABEL, () -> {
                if (listener != null) listener.onAdClicked(this);
            }), StandInAd.params(getContext(), adSizes[0].getAdWidth(), adSizes[0].getAdHeight()));
            if (l != null) l.onAdReceived(this);
            if (isAttachedToWindow()) fireImpression();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getChildCount() > 0) fireImpression();
    }

    private void fireImpression() {
        if (impressed || listener == null) return;
        impressed = true;
        listener.onAdImpression(this);
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        removeAllViews();
    }

    /** Banner events; the library declares this as an abstract class with empty callbacks. */
    public abstract static class POBBannerViewListener {
        public void onAdReceived(POBBannerView view) {}

        public void onAdFailed(POBBannerView view, POBError error) {}

        public void onAppLeaving(POBBannerView view) {}

        public void onAdOpened(POBBannerView view) {}

        public void onAdClosed(POBBannerView view) {}

        public void onAdClicked(POBBannerView view) {}

        public void onAdImpression(POBBannerView view) {}
    }
}
