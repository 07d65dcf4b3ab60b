// Stand-in for ironSource native ads of Unity LevelPlay (com.ironsource.mediationsdk): media view; a registered ad fills it with the placeholder.
package com.ironsource.mediationsdk.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.unity3d.mediation.StandInAd;

public class LevelPlayMediaView extends FrameLayout {
    public LevelPlayMediaView(Context context) {
        super(context);
    }

    public LevelPlayMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LevelPlayMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    void show(Runnable onClick) {
        removeAllViews();
        addView(StandInAd.view(getContext(), StandInAd.LABEL, onClick), new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
