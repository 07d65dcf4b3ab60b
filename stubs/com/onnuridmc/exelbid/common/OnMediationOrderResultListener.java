// Stand-in for ExelBid (com.onnuridmc.exelbid): mediation order result.
package com.onnuridmc.exelbid.common;

import com.onnuridmc.exelbid.lib.ads.mediation.MediationOrderResult;

public interface OnMediationOrderResultListener {
    void onMediationOrderResult(MediationOrderResult result);

    void onMediationFail(int errorCode, String errorMessage);
}
