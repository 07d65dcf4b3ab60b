// Stand-in for ExelBid (com.onnuridmc.exelbid): native ad; a load answers with placeholder assets that show() binds into the binder's view.
package com.onnuridmc.exelbid;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.onnuridmc.exelbid.common.ExelBidError;
import com.onnuridmc.exelbid.common.NativeViewBinder;
import com.onnuridmc.exelbid.common.OnAdNativeListener;

public class ExelBidNative {
    private final Context context;
    private final String unitId;
    private OnAdNativeListener listener;
    private NativeViewBinder binder;
    private boolean ready;
    private boolean destroyed;

    public ExelBidNative(Context context, String unitId, OnAdNativeListener listener) {
        this.context = context;
        this.unitId = unitId;
        this.listener = listener;
    }

    public void setNativeViewBinder(NativeViewBinder binder) {
        this.binder = binder;
    }

    /** Answers on the main thread: onLoaded, or onFailed without a unit id or when told to fail. */
    public void loadAd() {
        // Unlike the ExelBid SDK, which requests the native ad over the network, this stub fetches
        // nothing and decides the outcome from the unit id and ads.fail alone.
        ready = false;
        StandInAd.post(() -> {
            if (destroyed || listener == null) return;
            if (unitId == null || unitId.isEmpty()) {
                listener.onFailed(ExelBidError.ADUNIT_ID_INVALID);
            } else if (StandInAd.fails()) {
                listener.onFailed(ExelBidError.NO_FILL);
            } else {
                ready = true;
                listener.onLoaded();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** Binds the loaded ad into the binder's view; onShow follows. */
    public void show() {
        if (!ready || binder == null || binder.view == null) return;
        View root = binder.view;
        View.OnClickListener click = v -> { if (listener != null) listener.onClick(); };
        setText(root, binder.titleTextViewId, StandInAd.LABEL, click);
        setText(root, binder.textTextViewId, "A placeholder native ad of the ExelBid stand-in", click);
        setText(root, binder.callToActionButtonId, "Open", click);
        setImage(root, binder.iconImageId, click);
        setImage(root, binder.mainImageId, click);
        StandInAd.post(() -> { if (!destroyed && listener != null) listener.onShow(); });
    }

    static void setText(View root, int id, String text, View.OnClickListener click) {
        View v = id == 0 ? null : root.findViewById(id);
        if (v instanceof TextView) {
            ((TextView) v).setText(text);
            v.setOnClickListener(click);
        }
    }

    static void setImage(View root, int id, View.OnClickListener click) {
        View v = id == 0 ? null : root.findViewById(id);
        if (v instanceof ImageView) {
            ((ImageView) v).setImageDrawable(new ColorDrawable(StandInAd.COLOR));
            v.setOnClickListener(click);
        }
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
