// Stand-in for Yandex Mobile Ads (com.yandex.mobile.ads.common.InitializationListener): told when initialization is complete.
package com.yandex.mobile.ads.common;

public interface InitializationListener {
    void onInitializationCompleted();
}
