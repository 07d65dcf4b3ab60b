// Stand-in for ironSource native ads of Unity LevelPlay (com.ironsource.mediationsdk): native ad container; registering an ad wires clicks of the asset views and counts an impression once shown.
package com.ironsource.mediationsdk.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdLayout extends FrameLayout {
    private View titleView;
    private View bodyView;
    private View advertiserView;
    private View iconView;
    private View callToActionView;
    private LevelPlayMediaView mediaView;
    private LevelPlayNativeAd nativeAd;

    public NativeAdLayout(Context context) {
        super(context);
    }

    public NativeAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTitleView(View view) {
        titleView = view;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public void setAdvertiserView(View view) {
        advertiserView = view;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public void setMediaView(LevelPlayMediaView view) {
        mediaView = view;
    }

    /** Fills the media view and makes taps on the asset views clicks of the ad. */
    public void registerNativeAdViews(LevelPlayNativeAd ad) {
        nativeAd = ad;
        Runnable click = ad::notifyClicked;
        for (View v : new View[] {titleView, bodyView, advertiserView, iconView, callToActionView}) {
            if (v != null) v.setOnClickListener(x -> click.run());
        }
        if (mediaView != null) mediaView.show(click);
        if (isAttachedToWindow()) ad.notifyImpression();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (nativeAd != null) nativeAd.notifyImpression();
    }
}
