// Stand-in for ExelBid (com.onnuridmc.exelbid): native ad callbacks.
package com.onnuridmc.exelbid.common;

public interface OnAdNativeListener {
    void onFailed(ExelBidError error);

    void onShow();

    void onClick();

    void onLoaded();
}
