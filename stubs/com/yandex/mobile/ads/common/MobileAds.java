// Stand-in for Yandex Mobile Ads (com.yandex.mobile.ads.common.MobileAds): initialization completes at once (on the main thread).
package com.yandex.mobile.ads.common;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, InitializationListener listener) {
        YandexTestAds.post(listener::onInitializationCompleted);
    }
}
