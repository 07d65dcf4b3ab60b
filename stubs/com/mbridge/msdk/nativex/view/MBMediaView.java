// Stand-in for the Mintegral SDK media view (com.mbridge.msdk.nativex.view.MBMediaView): shows the placeholder ad as the campaign's media.
package com.mbridge.msdk.nativex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.mbridge.msdk.MintegralTestAds;
import com.mbridge.msdk.out.Campaign;

public class MBMediaView extends FrameLayout {
    public MBMediaView(Context context) {
        super(context);
    }

    public MBMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(Campaign campaign) {
        removeAllViews();
        if (campaign != null) {
            addView(MintegralTestAds.placeholder(getContext()),
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }
}
