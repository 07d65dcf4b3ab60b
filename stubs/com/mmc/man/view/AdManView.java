// Stand-in for MezzoMedia AdMan (com.mmc.man.view.AdManView): a request answers status "200" with a placeholder ad (fail code when ads.fail names adman); in-layout ads carry a close button.
package com.mmc.man.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.mmc.man.AdListener;
import com.mmc.man.AdManTestAds;
import com.mmc.man.data.AdData;

public class AdManView extends FrameLayout {
    private AdData data;
    private AdListener listener;
    private boolean loaded;
    private boolean destroyed;
    private boolean impressionPending;

    public AdManView(Context context) {
        super(context);
    }

    public void setData(AdData data, AdListener listener) {
        this.data = data;
        this.listener = listener;
    }

    /** Requests the ad; the answer is delivered through the given handler. */
    public void request(Handler handler) {
        Handler h = handler != null ? handler : new Handler(Looper.getMainLooper());
        // This stub fetches nothing and answers only from ads.fail and whether data is set, while
        // the real view requests the ad over the network.
        boolean fail = AdManTestAds.fails() || data == null;
        String id = data == null ? null : data.getId();
        String type = data == null ? null : data.getType();
        h.post(() -> {
            if (destroyed || listener == null) return;
            if (fail) {
                listener.onAdFailCode(this, id, type, "204", "{\"msg\":\"no ad\"}");
                return;
            }
            render();
            loaded = true;
            listener.onAdSuccessCode(this, id, type, "200", "{}");
            impressionPending = true;
            if (isAttachedToWindow()) impression();
        });
    }

    private void render() {
        removeAllViews();
        View ad = AdManTestAds.placeholder(getContext());
        ad.setOnClickListener(v -> event("adclick"));
        addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if ("1".equals(data.getIsInLayout())) {
            Button close = new Button(getContext());
            close.setText("Close");
            close.setOnClickListener(v -> event("close"));
            addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.END));
        }
    }

    private void event(String type) {
        if (!destroyed && listener != null) listener.onAdEvent(this, data.getId(), type, "200", null);
    }

    /** Adds the loaded ad to the parent: full size for in-layout ads, else the banner height. */
    public void addBannerView(ViewGroup parent) {
        if (!loaded || parent == null) return;
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        if (!"1".equals(data.getIsInLayout()) && data.getHeight() > 0) {
            height = (int) (data.getHeight() * getResources().getDisplayMetrics().density);
        }
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (impressionPending) impression();
    }

    private void impression() {
        impressionPending = false;
        AdManTestAds.post(() -> event("imp"));
    }

    public void onPause() {
    }

    public void onDestroy() {
        destroyed = true;
        listener = null;
        removeAllViews();
    }
}
