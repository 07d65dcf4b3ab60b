// Stand-in for the AdPie SDK banner view (com.gomfactory.adpie.sdk.AdView): a load shows a placeholder ad or fails when ads.fail names adpie.
package com.gomfactory.adpie.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    /** Error code of a load that found no ad. */
    public static final int ERROR_NO_FILL = 100;

    public interface AdListener {
        void onAdLoaded();

        void onAdFailedToLoad(int errorCode);

        void onAdClicked();
    }

    private String slotId;
    private AdListener listener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void load() {
        // Fill depends only on ads.fail and a non-empty slot id, and no ad is fetched, unlike the
        // real SDK; a failure always reports ERROR_NO_FILL.
        boolean fail = AdPieTestAds.fails() || slotId == null || slotId.isEmpty();
        AdPieTestAds.post(() -> {
            if (destroyed || listener == null) return;
            if (fail) {
                listener.onAdFailedToLoad(ERROR_NO_FILL);
                return;
            }
            removeAllViews();
            View ad = AdPieTestAds.placeholder(getContext());
            ad.setOnClickListener(v -> {
                if (listener != null) listener.onAdClicked();
            });
            addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            listener.onAdLoaded();
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        removeAllViews();
    }
}
