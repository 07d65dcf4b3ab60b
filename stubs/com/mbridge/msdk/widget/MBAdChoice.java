// Stand-in for the Mintegral SDK ad-choice view (com.mbridge.msdk.widget.MBAdChoice): a small grey mark once given a campaign.
package com.mbridge.msdk.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mbridge.msdk.out.Campaign;

public class MBAdChoice extends ImageView {
    public MBAdChoice(Context context) {
        super(context);
    }

    public MBAdChoice(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCampaign(Campaign campaign) {
        setImageDrawable(campaign == null ? null : new ColorDrawable(0xFF9E9E9E));
    }
}
