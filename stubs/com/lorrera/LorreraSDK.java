// Stand-in for the Lorrera SDK (com.lorrera): SDK entry; keeps the application context and the API base address setting.
package com.lorrera;

import android.content.Context;

public final class LorreraSDK {
    /** JVM property naming the base address impressions are sent to; unset, they are only recorded. */
    public static final String API_URL_PROPERTY = "lorrera.api.url";

    private static volatile Context appContext;

    private LorreraSDK() {}

    public static void initSDK(Context context) {
        if (context != null) appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return appContext;
    }

    public static String getApiUrl() {
        String url = System.getProperty(API_URL_PROPERTY, "");
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }
}
