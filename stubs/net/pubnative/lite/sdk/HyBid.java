// Stand-in for PubNative HyBid (net.pubnative.lite.sdk.HyBid): initialization stores the app token and reports success.
package net.pubnative.lite.sdk;

import android.app.Application;

/**
 * Initialization only stores the token, and a given listener is always told success later.
 */
public final class HyBid {
    public interface InitialisationListener {
        void onInitialisationFinished(boolean success);
    }

    private static String appToken;

    private HyBid() {
    }

    public static void initialize(String appToken, Application application) {
        initialize(appToken, application, null);
    }

    public static void initialize(String appToken, Application application, InitialisationListener listener) {
        HyBid.appToken = appToken;
        if (listener != null) HyBidTestAds.post(() -> listener.onInitialisationFinished(true));
    }

    public static boolean isInitialized() {
        return appToken != null;
    }
}
