// Stand-in for ExelBid (com.onnuridmc.exelbid): Motive Partners native ad of a channel; a load answers with placeholder assets that show() binds into the binder's view.
package com.onnuridmc.exelbid;

import android.content.Context;
import android.view.View;

import com.onnuridmc.exelbid.common.ExelBidError;
import com.onnuridmc.exelbid.common.NativeViewBinder;
import com.onnuridmc.exelbid.common.OnAdNativeListener;

public class MPartnersNativeAd {
    private final String channelId;
    private OnAdNativeListener listener;
    private NativeViewBinder binder;
    private boolean ready;
    private boolean destroyed;

    public MPartnersNativeAd(Context context, String channelId, OnAdNativeListener listener) {
        this.channelId = channelId;
        this.listener = listener;
    }

    public void setNativeViewBinder(NativeViewBinder binder) {
        this.binder = binder;
    }

    /** Answers on the main thread: onLoaded, or onFailed without a channel id or when told to fail. */
    public void loadAd() {
        ready = false;
        StandInAd.post(() -> {
            if (destroyed || listener == null) return;
            if (channelId == null || channelId.isEmpty()) {
                listener.onFailed(ExelBidError.ADUNIT_ID_INVALID);
            } else if (StandInAd.fails()) {
                listener.onFailed(ExelBidError.NO_FILL);
            } else {
                ready = true;
                listener.onLoaded();
            }
        });
    }

    /** Binds the loaded ad into the binder's view; onShow follows. */
    public void show() {
        if (!ready || binder == null || binder.view == null) return;
        View root = binder.view;
        View.OnClickListener click = v -> { if (listener != null) listener.onClick(); };
        ExelBidNative.setText(root, binder.titleTextViewId, "ExelBid Motive Partners test ad", click);
        ExelBidNative.setText(root, binder.textTextViewId, "A placeholder native ad of the ExelBid stand-in", click);
        ExelBidNative.setText(root, binder.callToActionButtonId, "Open", click);
        ExelBidNative.setImage(root, binder.iconImageId, click);
        ExelBidNative.setImage(root, binder.mainImageId, click);
        StandInAd.post(() -> { if (!destroyed && listener != null) listener.onShow(); });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
