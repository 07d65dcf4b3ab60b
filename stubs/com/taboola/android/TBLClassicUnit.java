// Stand-in for Taboola (com.taboola.android): classic widget unit; fetching content shows a placeholder recommendation.
package com.taboola.android;

import android.content.Context;
import android.widget.FrameLayout;

import com.taboola.android.listeners.TBLClassicListener;

public class TBLClassicUnit extends FrameLayout {
    private final String placement;
    private final String mode;
    private final TBLClassicListener listener;
    private int fetchCount;

    TBLClassicUnit(Context context, String placement, String mode, TBLClassicListener listener) {
        super(context);
        this.placement = placement;
        this.mode = mode;
        this.listener = listener;
    }

    /** Answers on the main thread through onAdReceiveSuccess or onAdReceiveFail. */
    public void fetchContent() {
        StandInAd.post(() -> {
            if (StandInAd.fails()) {
                if (listener != null) listener.onAdReceiveFail("No recommendations");
                return;
            }
            // A fixed placeholder replaces Taboola's fetched widget content, and clicks report an
            // empty click URL and custom data.
            String itemId = placement + "-" + (++fetchCount);
            removeAllViews();
            addView(StandInAd.view(getContext(), StandInAd.LABEL, () -> {
                if (listener != null) listener.onItemClick(placement, itemId, "", false, "");
            }), StandInAd.params(getContext(), 0, 100));
            if (listener != null) listener.onAdReceiveSuccess();
        });
    }
}
