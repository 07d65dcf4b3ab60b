// Stand-in for the AdPie SDK (com.gomfactory.adpie.sdk.AdPieSDK): remembers the media id it was initialized with.
package com.gomfactory.adpie.sdk;

import android.content.Context;

public final class AdPieSDK {
    private static final AdPieSDK INSTANCE = new AdPieSDK();

    private String mediaId;

    private AdPieSDK() {
    }

    public static AdPieSDK getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, String mediaId) {
        this.mediaId = mediaId;
    }
}
