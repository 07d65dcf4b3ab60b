// Stand-in for PubNative HyBid (net.pubnative.lite.sdk.models.NativeAd): placeholder text assets (no image urls, no network); tracking reports the impression and clicks.
package net.pubnative.lite.sdk.models;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import net.pubnative.lite.sdk.HyBidTestAds;

/**
 * Title, description and call-to-action text are fixed placeholders and both image URLs are null,
 * so image loading gets nothing. A click on the tracked view is reported as an ad click. The
 * impression is reported at most once per ad object, on the main thread, after the view is
 * attached.
 */
public class NativeAd {
    public interface Listener {
        void onAdImpression(NativeAd ad, View view);

        void onAdClick(NativeAd ad, View view);
    }

    private View trackedView;
    private boolean impressionLogged;

    public String getTitle() {
        return HyBidTestAds.NAME + " test ad";
    }

    public String getDescription() {
        return "A placeholder ad of the " + HyBidTestAds.NAME + " stand-in";
    }

    public String getCallToActionText() {
        return "Install";
    }

    public String getBannerUrl() {
        return null;
    }

    public String getIconUrl() {
        return null;
    }

    /** The small "ad info" mark. */
    public View getContentInfo(Context context) {
        TextView mark = new TextView(context);
        mark.setText("i");
        return mark;
    }

    /** A click on the view is an ad click; the impression is reported once it is on screen. */
    public void startTracking(View view, Listener listener) {
        stopTracking();
        if (view == null) return;
        trackedView = view;
        view.setOnClickListener(v -> listener.onAdClick(this, v));
        if (view.isAttachedToWindow()) {
            impression(view, listener);
        } else {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    if (trackedView == v) impression(v, listener);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    private void impression(View view, Listener listener) {
        if (impressionLogged) return;
        impressionLogged = true;
        HyBidTestAds.post(() -> {
            if (trackedView == view) listener.onAdImpression(this, view);
        });
    }

    public void stopTracking() {
        if (trackedView != null) trackedView.setOnClickListener(null);
        trackedView = null;
    }
}
