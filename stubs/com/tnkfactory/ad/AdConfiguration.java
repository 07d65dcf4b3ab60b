// Stand-in for TNK (com.tnkfactory.ad): SDK settings (publisher id).
package com.tnkfactory.ad;

import android.content.Context;

public final class AdConfiguration {
    private static volatile String publisherId;

    private AdConfiguration() {}

    public static void setPublisherId(Context context, String id) {
        publisherId = id;
    }

    public static String getPublisherId() {
        return publisherId;
    }
}
