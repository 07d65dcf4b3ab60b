// Stand-in for Meta Audience Network (com.facebook.ads.NativeBannerAd): a native banner whose icon view shows the placeholder colour.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeBannerAd extends NativeAdBase {
    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void registerViewForInteraction(View view, MediaView iconView, List<View> clickableViews) {
        if (iconView != null) iconView.showPlaceholder();
        register(view, clickableViews);
    }
}
