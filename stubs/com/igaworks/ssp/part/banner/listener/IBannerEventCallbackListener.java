// Stand-in for AdPopcorn SSP (com.igaworks.ssp): banner events.
package com.igaworks.ssp.part.banner.listener;

import com.igaworks.ssp.SSPErrorCode;

public interface IBannerEventCallbackListener {
    void OnBannerAdReceiveSuccess();

    void OnBannerAdReceiveFailed(SSPErrorCode errorCode);

    void OnBannerAdClicked();
}
