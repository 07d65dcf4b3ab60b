// Stand-in for Yandex Mobile Ads (com.yandex.mobile.ads.common.AdRequest): an ad request (the app sets no targeting).
package com.yandex.mobile.ads.common;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
