// Stand-in for LINE FiveAd (com.five_corp.ad): native ad with plain text assets, solid icons and a placeholder main view.
package com.five_corp.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

public class FiveAdNative implements FiveAdInterface {
    public interface LoadImageCallback {
        void onImageLoad(Bitmap bitmap);
    }

    private final Context context;
    private final String slotId;
    private FiveAdLoadListener loadListener;
    private FiveAdNativeEventListener eventListener;
    private View mainView;
    private boolean loaded;
    private boolean impressed;

    public FiveAdNative(Context context, String slotId) {
        this.context = context;
        this.slotId = slotId;
    }

    @Override
    public String getSlotId() {
        return slotId;
    }

    @Override
    public void setLoadListener(FiveAdLoadListener listener) {
        loadListener = listener;
    }

    public void setEventListener(FiveAdNativeEventListener listener) {
        eventListener = listener;
    }

    /** Answers on the main thread like FiveAdCustomLayout.loadAdAsync. */
    @Override
    public void loadAdAsync() {
        StandInAd.post(() -> {
            FiveAdLoadListener l = loadListener;
            if (!FiveAd.isInitialized()) {
                if (l != null) l.onFiveAdLoadError(this, FiveAdErrorCode.INVALID_STATE);
                return;
            }
            if (StandInAd.fails()) {
                if (l != null) l.onFiveAdLoadError(this, FiveAdErrorCode.NO_FILL);
                return;
            }
            loaded = true;
            impressed = false;
            mainView = StandInAd.view(context, StandInAd.LABEL, this::clicked);
            if (l != null) l.onFiveAdLoad(this);
        });
    }

    public View getAdMainView() {
        return loaded ? mainView : null;
    }

    public String getAdTitle() {
        return loaded ? StandInAd.LABEL : "";
    }

    public String getLongDescriptionText() {
        return loaded ? "A placeholder native ad of the LINE stand-in" : "";
    }

    public String getButtonText() {
        return loaded ? "Open" : "";
    }

    public String getAdvertiserName() {
        return loaded ? "LINE" : "";
    }

    /** Hands a solid icon to the callback on the main thread (null before a load). */
    public void loadIconImageAsync(LoadImageCallback callback) {
        StandInAd.post(() -> callback.onImageLoad(loaded ? StandInAd.bitmap(48, 48) : null));
    }

    /** Hands a small solid information icon to the callback on the main thread (null before a load). */
    public void loadInformationIconImageAsync(LoadImageCallback callback) {
        StandInAd.post(() -> callback.onImageLoad(loaded ? StandInAd.bitmap(16, 16) : null));
    }

    /** Taps on the clickable views become clicks; the impression follows once the ad view is shown. */
    public void registerViews(View nativeAdView, View informationIconView, List<View> clickableViews) {
        if (clickableViews != null) {
            for (View v : clickableViews) v.setOnClickListener(x -> clicked());
        }
        if (nativeAdView == null) return;
        if (nativeAdView.isAttachedToWindow()) impression();
        nativeAdView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                impression();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {}
        });
    }

    private void clicked() {
        if (loaded && eventListener != null) eventListener.onClick(this);
    }

    private void impression() {
        if (!loaded || impressed || eventListener == null) return;
        impressed = true;
        eventListener.onImpression(this);
    }
}
