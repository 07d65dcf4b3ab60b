// Stand-in for Meta Audience Network (com.facebook.ads.MediaView): shows the ad's image, here the placeholder.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void showPlaceholder() {
        removeAllViews();
        addView(AudienceNetworkTestAds.placeholder(getContext()),
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
