// Stand-in for ExelBid (com.onnuridmc.exelbid): banner events.
package com.onnuridmc.exelbid.common;

public interface OnBannerAdListener {
    void onAdLoaded();

    void onAdFailed(ExelBidError error, int statusCode);

    void onAdClicked();
}
