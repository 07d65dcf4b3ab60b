// Stand-in for the Mintegral SDK (com.mbridge.msdk.MBridgeSDK): stores consent settings and reports initialization as successful.
package com.mbridge.msdk;

import android.content.Context;

import com.mbridge.msdk.out.SDKInitStatusListener;

import java.util.HashMap;
import java.util.Map;

public class MBridgeSDK {
    private int consentStatus = -1;
    private boolean doNotTrack;
    private Map<String, String> configuration;

    public void setConsentStatus(Context context, int status) {
        consentStatus = status;
    }

    public void setDoNotTrackStatus(Context context, boolean status) {
        doNotTrack = status;
    }

    public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    /**
     * This stub keeps the map and always reports onInitSuccess, whatever the app id and key, while
     * the real SDK can report onInitFail.
     */
    public void init(Map<String, String> configuration, Context context, SDKInitStatusListener listener) {
        this.configuration = configuration;
        MintegralTestAds.post(() -> {
            if (listener != null) listener.onInitSuccess();
        });
    }
}
