// Stand-in for PubMatic OpenWrap (com.pubmatic.sdk): a loaded native ad; rendering fills the template's views with plain assets.
package com.pubmatic.sdk.nativead;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.common.StandInAd;
import com.pubmatic.sdk.nativead.views.POBNativeTemplateView;

public class POBNativeAd {
    private final Context context;
    private POBNativeTemplateView adView;
    private POBNativeAdListener listener;
    private boolean impressed;
    private boolean destroyed;

    POBNativeAd(Context context) {
        this.context = context;
    }

    public View getAdView() {
        return adView;
    }

    /**
     * Fills the template's title, description, CTA and media views, wires taps on them as clicks
     * and answers onNativeAdRendered on the main thread; the impression follows once it is shown.
     */
    public void renderAd(POBNativeTemplateView templateView, POBNativeAdListener listener) {
        this.listener = listener;
        StandInAd.post(() -> {
            if (destroyed) return;
            if (templateView == null) {
                listener.onNativeAdRenderingFailed(this, new POBError(POBError.INVALID_REQUEST, "No template view"));
                return;
            }
            adView = templateView;
            // Fixed placeholder texts and a 64x64 bitmap stand in for the assets the real SDK
            // takes from the bid response.
            setText(templateView.getTitle(), StandInAd.LABEL, "title");
            setText(templateView.getDescription(), "A placeholder native ad of the PubMatic stand-in", "description");
            setText(templateView.getCta(), "Open", "cta");
            ImageView media = templateView.getMediaView();
            if (media != null) {
                media.setImageBitmap(StandInAd.bitmap(64, 64));
                media.setOnClickListener(v -> clicked("media"));
            }
            templateView.setOnClickListener(v -> clicked(null));
            templateView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    impression();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {}
            });
            listener.onNativeAdRendered(this);
            if (templateView.isAttachedToWindow()) impression();
        });
    }

    private void setText(TextView view, String text, String assetId) {
        if (view == null) return;
        view.setText(text);
        view.setOnClickListener(v -> clicked(assetId));
    }

    private void clicked(String assetId) {
        POBNativeAdListener l = listener;
        if (destroyed || l == null) return;
        if (assetId == null) l.onNativeAdClicked(this); else l.onNativeAdClicked(this, assetId);
        l.onNativeAdLeavingApplication(this);
    }

    private void impression() {
        POBNativeAdListener l = listener;
        if (destroyed || impressed || l == null) return;
        impressed = true;
        l.onNativeAdImpression(this);
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
