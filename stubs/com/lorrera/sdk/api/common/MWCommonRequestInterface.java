// Stand-in for the Lorrera SDK (com.lorrera): impression reports of a mediation run.
package com.lorrera.sdk.api.common;

import android.content.Context;

import com.lorrera.sdk.CommonUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public interface MWCommonRequestInterface {
    /** The sort list (mediation order) of the unit was received. */
    default void sendSortListImpression(Context context, String unitId, String productCode, String sessionId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("mediaScriptNo", unitId);
        params.put("advrtsPrdtCode", productCode);
        params.put("sessionId", sessionId);
        CommonUtils.sendImpression(context, "sortlist", params);
    }

    /** A mediated network (DSP) was asked for an ad. */
    default void sendDspImpression(Context context, String sessionId, String unitId, String productCode, String adapterName) {
        CommonUtils.sendImpression(context, "dsp", params(sessionId, unitId, productCode, adapterName));
    }

    /** A mediated network passed (failed), and the next one is tried. */
    default void sendPassBackImpression(Context context, String sessionId, String unitId, String productCode, String adapterName) {
        CommonUtils.sendImpression(context, "passback", params(sessionId, unitId, productCode, adapterName));
    }

    static Map<String, String> params(String sessionId, String unitId, String productCode, String adapterName) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("mediaScriptNo", unitId);
        params.put("advrtsPrdtCode", productCode);
        params.put("sessionId", sessionId);
        params.put("adapterName", adapterName);
        return params;
    }
}
