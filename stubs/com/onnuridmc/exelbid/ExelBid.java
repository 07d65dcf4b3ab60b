// Stand-in for ExelBid (com.onnuridmc.exelbid): mediation order request.
package com.onnuridmc.exelbid;

import android.content.Context;

import com.onnuridmc.exelbid.common.OnMediationOrderResultListener;
import com.onnuridmc.exelbid.lib.ads.mediation.MediationOrderResult;
import com.onnuridmc.exelbid.lib.ads.mediation.MediationType;

import java.util.ArrayList;
import java.util.Arrays;

public final class ExelBid {
    private ExelBid() {}

    /**
     * Answers on the main thread with the given networks in the given order (all networks when
     * the list is null or empty), or through onMediationFail when told to fail.
     */
    public static void getMediationData(Context context, String mediationUnitId, ArrayList<MediationType> useList,
            OnMediationOrderResultListener listener) {
        StandInAd.post(() -> {
            if (StandInAd.fails()) {
                listener.onMediationFail(204, "No mediation order");
            } else if (useList == null || useList.isEmpty()) {
                listener.onMediationOrderResult(new MediationOrderResult(Arrays.asList(MediationType.values())));
            } else {
                listener.onMediationOrderResult(new MediationOrderResult(useList));
            }
        });
    }
}
