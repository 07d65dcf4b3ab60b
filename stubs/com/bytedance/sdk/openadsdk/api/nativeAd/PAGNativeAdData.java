// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData): the placeholder ad's text assets, icon, media view and logo.
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.api.PangleTestAds;

public class PAGNativeAdData {
    private final View mediaView;
    private final View adLogoView;

    PAGNativeAdData(Context context) {
        mediaView = PangleTestAds.placeholder(context);
        TextView logo = new TextView(context);
        logo.setText("Ad");
        adLogoView = logo;
    }

    /**
     * Fixed text for every ad; the real SDK returns the served ad's own title, description and
     * button text.
     */
    public String getTitle() {
        return PangleTestAds.NAME + " test ad";
    }

    public String getDescription() {
        return "A placeholder ad of the " + PangleTestAds.NAME + " stand-in";
    }

    public String getButtonText() {
        return "Download";
    }

    public PAGImageItem getIcon() {
        return new PAGImageItem(100, 100, "");
    }

    /** The media: the placeholder view. */
    public View getMediaView() {
        return mediaView;
    }

    public View getAdLogoView() {
        return adLogoView;
    }
}
