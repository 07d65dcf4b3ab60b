// Stand-in for PubMatic OpenWrap (com.pubmatic.sdk): native ad loader.
package com.pubmatic.sdk.nativead;

import android.content.Context;

import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.common.StandInAd;
import com.pubmatic.sdk.nativead.datatype.POBNativeTemplateType;

public class POBNativeAdLoader {
    private final Context context;
    private final String publisherId;
    private final int profileId;
    private final String adUnitId;
    private final POBNativeTemplateType templateType;
    private POBNativeAdLoaderListener listener;
    private boolean destroyed;

    public POBNativeAdLoader(Context context, String publisherId, int profileId, String adUnitId, POBNativeTemplateType templateType) {
        this.context = context;
        this.publisherId = publisherId;
        this.profileId = profileId;
        this.adUnitId = adUnitId;
        this.templateType = templateType;
    }

    public void setAdLoaderListener(POBNativeAdLoaderListener listener) {
        this.listener = listener;
    }

    /** Answers on the main thread through onAdReceived or onFailedToLoad. */
    public void loadAd() {
        // Unlike the real loader, no request goes out: publisherId, profileId, adUnitId and
        // templateType are ignored, and only ads.fail decides success or failure.
        StandInAd.post(() -> {
            if (destroyed || listener == null) return;
            if (StandInAd.fails()) {
                listener.onFailedToLoad(this, new POBError(POBError.NO_ADS_AVAILABLE, "No ads available"));
            } else {
                listener.onAdReceived(this, new POBNativeAd(context));
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
