// Stand-in for Yandex Mobile Ads (com.yandex.mobile.ads.nativeads.NativeAd): a loaded placeholder native ad that fills the bound views.
package com.yandex.mobile.ads.nativeads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.common.YandexTestAds;

public class NativeAd {
    private final Context context;
    private final String adUnitId;
    private NativeAdEventListener listener;
    private boolean impressed;

    NativeAd(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void setNativeAdEventListener(NativeAdEventListener listener) {
        this.listener = listener;
    }

    /** Fills the binder's views with the placeholder assets; a tap on them is a click, the first showing an impression. */
    public void bindNativeAd(NativeAdViewBinder binder) {
        View.OnClickListener click = v -> {
            if (listener != null) {
                listener.onAdClicked();
                listener.onLeftApplication();
            }
        };
        // Fixed texts and the network colour fill the views instead of a served ad's assets, and
        // any view left unset is skipped.
        if (binder.titleView != null) {
            binder.titleView.setText(YandexTestAds.NAME + " test ad");
            binder.titleView.setOnClickListener(click);
        }
        if (binder.bodyView != null) binder.bodyView.setText("A placeholder native ad of the " + YandexTestAds.NAME + " stand-in");
        if (binder.callToActionView != null) {
            binder.callToActionView.setText("Open");
            binder.callToActionView.setOnClickListener(click);
        }
        if (binder.iconView != null) binder.iconView.setImageDrawable(new ColorDrawable(YandexTestAds.COLOR));
        if (binder.mediaView != null) {
            binder.mediaView.removeAllViews();
            View media = YandexTestAds.placeholder(context);
            media.setOnClickListener(click);
            binder.mediaView.addView(media, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        NativeAdView root = binder.nativeAdView;
        if (root == null) return;
        // Attachment to a window alone counts as the impression here; the real SDK waits until the
        // ad is visible on screen.
        if (root.isAttachedToWindow()) impression();
        else root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                impression();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    private void impression() {
        if (impressed) return;
        impressed = true;
        YandexTestAds.post(() -> {
            if (listener != null) listener.onImpression(new ImpressionData("{\"adUnitId\":\"" + adUnitId + "\"}"));
        });
    }
}
