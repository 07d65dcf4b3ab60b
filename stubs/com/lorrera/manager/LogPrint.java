// Stand-in for the Lorrera SDK (com.lorrera): SDK log.
package com.lorrera.manager;

import android.util.Log;

public final class LogPrint {
    private static final String TAG = "LorreraSDK";

    private LogPrint() {}

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void w(String message) {
        Log.w(TAG, String.valueOf(message));
    }
}
