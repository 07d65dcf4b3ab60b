// Stand-in for LINE FiveAd (com.five_corp.ad): custom layout ad view; a load shows a placeholder filling its width.
package com.five_corp.ad;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Only load, click, impression and remove events are raised here; the real view also reports video
 * playback and view errors.
 */
public class FiveAdCustomLayout extends FrameLayout implements FiveAdInterface {
    private final String slotId;
    private final int widthPx;
    private FiveAdLoadListener loadListener;
    private FiveAdCustomLayoutEventListener eventListener;
    private boolean loaded;
    private boolean impressed;

    public FiveAdCustomLayout(Context context, String slotId) {
        this(context, slotId, 0);
    }

    public FiveAdCustomLayout(Context context, String slotId, int width) {
        super(context);
        this.slotId = slotId;
        this.widthPx = width;
    }

    @Override
    public String getSlotId() {
        return slotId;
    }

    @Override
    public void setLoadListener(FiveAdLoadListener listener) {
        loadListener = listener;
    }

    public void setEventListener(FiveAdCustomLayoutEventListener listener) {
        eventListener = listener;
    }

    /**
     * Answers on the main thread through onFiveAdLoad, or onFiveAdLoadError (INVALID_STATE before
     * FiveAd.initialize, NO_FILL when told to fail).
     */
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
            removeAllViews();
            loaded = true;
            impressed = false;
            addView(StandInAd.view(getContext(), StandInAd.LABEL, () -> {
                if (eventListener != null) eventListener.onClick(this);
            }), new LayoutParams(widthPx > 0 ? widthPx : ViewGroup.LayoutParams.MATCH_PARENT, StandInAd.px(getContext(), 50)));
            if (l != null) l.onFiveAdLoad(this);
            if (isAttachedToWindow()) fireImpression();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded) fireImpression();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (loaded && eventListener != null) eventListener.onRemove(this);
    }

    private void fireImpression() {
        if (impressed || eventListener == null) return;
        impressed = true;
        eventListener.onImpression(this);
    }
}
