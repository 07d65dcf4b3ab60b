// Stand-in for AdPopcorn SSP (com.igaworks.ssp): native ad callbacks.
package com.igaworks.ssp.part.nativead.listener;

import com.igaworks.ssp.SSPErrorCode;

public interface INativeAdEventCallbackListener {
    void onNativeAdLoadSuccess();

    void onNativeAdLoadFailed(SSPErrorCode errorCode);

    void onImpression();

    void onClicked();
}
