// Stand-in for the Google Mobile Ads next-gen SDK (com.google.android.libraries.ads.mobile.sdk): helper of the stand-in (the show/close cycle of full-screen formats), not part of the library.
package com.google.android.libraries.ads.mobile.sdk.internal;

import android.app.Activity;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;

/** An ad shows once; a second show, or a show after destroy, fails through the event callback. */
public abstract class FullScreenAd {
    private final String adUnitId;
    private boolean shown;
    private boolean destroyed;

    protected FullScreenAd(AdRequest request) {
        this.adUnitId = request.getAdUnitId();
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    protected static <T> void load(AdLoadCallback<T> callback, java.util.function.Supplier<T> make) {
        PlaceholderAds.post(() -> {
            if (PlaceholderAds.failing()) callback.onAdFailedToLoad(PlaceholderAds.noFill());
            else callback.onAdLoaded(make.get());
        });
    }

    protected void present(Activity activity, boolean rewarded, PlaceholderAds.FullScreenEvents events) {
        if (destroyed || shown) {
            FullScreenContentError.ErrorCode code = destroyed ? FullScreenContentError.ErrorCode.NOT_READY : FullScreenContentError.ErrorCode.AD_REUSED;
            PlaceholderAds.post(() -> events.failedToShow(new FullScreenContentError(code, destroyed ? "The ad was destroyed" : "The ad has already been shown")));
            return;
        }
        shown = true;
        PlaceholderAds.showFullScreen(activity, rewarded, events);
    }

    protected boolean isDestroyed() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
    }
}
