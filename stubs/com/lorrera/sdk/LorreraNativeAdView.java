// Stand-in for the Lorrera SDK (com.lorrera): native ad view; a load inflates the app's template into itself, fills it with placeholder assets and joins the container.
package com.lorrera.sdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrera.LorreraSDK;
import com.lorrera.StandInAd;
import com.lorrera.manager.Utils;
import com.lorrera.sdk.callback.iBannerCallback;

import java.util.LinkedHashMap;
import java.util.Map;

public class LorreraNativeAdView extends FrameLayout {
    private String unitId;
    private final ViewGroup container;
    private final int layoutRes;
    private final int mediaContainerId;
    private final int imageAdId;
    private final int logoId;
    private final int titleId;
    private final int descId;
    private final int buttonId;
    private final int infoLayoutId;
    private final int infoImageId;
    private iBannerCallback listener;
    private boolean loaded;
    private boolean impressed;

    public LorreraNativeAdView(Context context, String unitId, ViewGroup container, int layoutRes, int mediaContainerId,
            int imageAdId, int logoId, int titleId, int descId, int buttonId, int infoLayoutId, int infoImageId) {
        super(context);
        LorreraSDK.initSDK(context);
        this.unitId = unitId;
        this.container = container;
        this.layoutRes = layoutRes;
        this.mediaContainerId = mediaContainerId;
        this.imageAdId = imageAdId;
        this.logoId = logoId;
        this.titleId = titleId;
        this.descId = descId;
        this.buttonId = buttonId;
        this.infoLayoutId = infoLayoutId;
        this.infoImageId = infoImageId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setAdListener(iBannerCallback listener) {
        this.listener = listener;
    }

    /**
     * Answers on the main thread: onLoadedAdInfo(true, "") once the template is filled and added to
     * the container, else onLoadedAdInfo(false, reason) (no network, no fill, a bad template).
     */
    public void loadAd() {
        StandInAd.post(() -> {
            if (!Utils.isConnectNetwork(getContext())) {
                fail("noConnectNetwork");
            } else if (unitId == null || unitId.isEmpty()) {
                fail("unitId is empty");
            } else if (StandInAd.fails()) {
                fail("No fill");
            } else {
                try {
                    render();
                } catch (RuntimeException e) {
                    fail("template error: " + e.getMessage());
                    return;
                }
                loaded = true;
                impressed = false;
                if (listener != null) listener.onLoadedAdInfo(true, "");
                if (isAttachedToWindow()) impression();
            }
        });
    }

    private void fail(String reason) {
        loaded = false;
        if (listener != null) listener.onLoadedAdInfo(false, reason);
    }

    private void render() {
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, this, true);
        Runnable click = () -> { if (listener != null) listener.onAdClicked(); };
        View media = findViewById(mediaContainerId);
        if (media instanceof ViewGroup) {
            ((ViewGroup) media).removeAllViews();
            ((ViewGroup) media).addView(StandInAd.view(getContext(), StandInAd.LABEL, click), new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        setImage(imageAdId, 320, 180, click);
        setImage(logoId, 48, 48, click);
        setImage(infoImageId, 16, 16, null);
        setText(titleId, StandInAd.LABEL, click);
        setText(descId, "A placeholder native ad of the Lorrera stand-in", click);
        setText(buttonId, "Open", click);
        View info = findViewById(infoLayoutId);
        if (info != null) info.setVisibility(View.VISIBLE);
        if (container != null && getParent() != container) {
            if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
            container.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void setImage(int id, int width, int height, Runnable click) {
        View view = findViewById(id);
        if (!(view instanceof ImageView)) return;
        ((ImageView) view).setImageBitmap(StandInAd.bitmap(width, height));
        if (click != null) view.setOnClickListener(v -> click.run());
    }

    private void setText(int id, String text, Runnable click) {
        View view = findViewById(id);
        if (!(view instanceof TextView)) return;
        ((TextView) view).setText(text);
        view.setOnClickListener(v -> click.run());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded) impression();
    }

    /** Reports the native ad's impression once per load, when it is first shown. */
    private void impression() {
        if (impressed) return;
        impressed = true;
        Map<String, String> params = new LinkedHashMap<>();
        params.put("mediaScriptNo", unitId);
        params.put("network", "LORRERA");
        CommonUtils.sendImpression(getContext(), "native", params);
    }
}
