// Stand-in for Cauly (com.fsn.cauly): banner view; it requests its ad once on screen and shows a 320x50 placeholder.
package com.fsn.cauly;

import android.content.Context;
import android.widget.FrameLayout;

public class CaulyAdView extends FrameLayout {
    public static final int ERROR_NO_FILL = 200;
    public static final int ERROR_NO_APP_CODE = 400;

    private CaulyAdInfo adInfo;
    private CaulyAdViewListener listener;
    private boolean requested;
    private boolean destroyed;

    public CaulyAdView(Context context) {
        super(context);
    }

    public void setAdInfo(CaulyAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void setAdViewListener(CaulyAdViewListener listener) {
        this.listener = listener;
    }

    /** The ad is requested when the view joins a window, as the SDK does. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!requested) reload();
    }

    /** Requests a new ad; answers on the main thread. */
    public void reload() {
        requested = true;
        String appCode = adInfo == null ? null : adInfo.getAppCode();
        StandInAd.post(() -> {
            if (destroyed || listener == null) return;
            if (appCode == null || appCode.isEmpty()) {
                listener.onFailedToReceiveAd(this, ERROR_NO_APP_CODE, "app code is empty");
            } else if (StandInAd.fails()) {
                listener.onFailedToReceiveAd(this, ERROR_NO_FILL, "No fill");
            } else {
                removeAllViews();
                addView(StandInAd.view(getContext(), StandInAd.LABEL, () -> {
                    if (listener != null) {
                        listener.onShowLandingScreen(this);
                        listener.onCloseLandingScreen(this);
                    }
                }), StandInAd.params(getContext(), 320, 50));
                listener.onReceiveAd(this, true);
            }
        });
    }

    public void pause() {}

    public void resume() {}

    public void destroy() {
        destroyed = true;
        listener = null;
        removeAllViews();
    }
}
