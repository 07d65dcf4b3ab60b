// Stand-in for AdPopcorn SSP (com.igaworks.ssp): native ad view; a load fills the binder's views inside it with placeholder assets.
package com.igaworks.ssp.part.nativead;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.igaworks.ssp.AdPopcornSSP;
import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.StandInAd;
import com.igaworks.ssp.part.nativead.binder.AdPopcornSSPViewBinder;
import com.igaworks.ssp.part.nativead.listener.INativeAdEventCallbackListener;

public class AdPopcornSSPNativeAd extends FrameLayout {
    private String placementId;
    private AdPopcornSSPViewBinder binder;
    private INativeAdEventCallbackListener listener;
    private boolean loaded;
    private boolean impressed;
    private boolean destroyed;

    public AdPopcornSSPNativeAd(Context context) {
        super(context);
    }

    public AdPopcornSSPNativeAd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setAdPopcornSSPViewBinder(AdPopcornSSPViewBinder binder) {
        this.binder = binder;
    }

    public void setNativeAdEventCallbackListener(INativeAdEventCallbackListener listener) {
        this.listener = listener;
    }

    /** Answers on the main thread; fails before AdPopcornSSP.init, without a binder, or when told to fail. */
    public void loadAd() {
        destroyed = false;
        // No ad request goes out here, unlike the library, which fetches the ad from its server;
        // the outcome rests only on the checks below.
        StandInAd.post(() -> {
            if (destroyed || listener == null) return;
            if (!AdPopcornSSP.isInitialized(getContext())) {
                listener.onNativeAdLoadFailed(new SSPErrorCode(SSPErrorCode.NOT_INITIALIZED, "SDK not initialized"));
                return;
            }
            if (StandInAd.fails() || binder == null || placementId == null || placementId.isEmpty()) {
                listener.onNativeAdLoadFailed(new SSPErrorCode(SSPErrorCode.NO_AD, "No ad"));
                return;
            }
            View root = findViewById(binder.nativeAdViewId);
            if (root == null) root = this;
            OnClickListener click = v -> { if (listener != null) listener.onClicked(); };
            setText(root, binder.titleViewId, StandInAd.LABEL, click);
            setText(root, binder.descViewId, "A placeholder native ad of the AdPopcorn stand-in", click);
            setText(root, binder.callToActionId, "Open", click);
            setImage(root, binder.iconImageViewId, click);
            setImage(root, binder.mainImageViewId, click);
            loaded = true;
            listener.onNativeAdLoadSuccess();
            if (isAttachedToWindow()) impression();
        });
    }

    private static void setText(View root, int id, String text, OnClickListener click) {
        View v = id == 0 ? null : root.findViewById(id);
        if (v instanceof TextView) {
            ((TextView) v).setText(text);
            v.setOnClickListener(click);
        }
    }

    private static void setImage(View root, int id, OnClickListener click) {
        View v = id == 0 ? null : root.findViewById(id);
        if (v instanceof ImageView) {
            ((ImageView) v).setImageDrawable(new ColorDrawable(StandInAd.COLOR));
            v.setOnClickListener(click);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded) impression();
    }

    private void impression() {
        if (impressed) return;
        impressed = true;
        StandInAd.post(() -> { if (!destroyed && listener != null) listener.onImpression(); });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
