// Stand-in for Taboola (com.taboola.android): SDK entry: init and the native and classic pages.
package com.taboola.android;

import com.taboola.android.tblnative.TBLNativePage;

public final class Taboola {
    private static volatile TBLPublisherInfo publisherInfo;

    private Taboola() {}

    public static void init(TBLPublisherInfo info) {
        // Only stores the info; nothing else is set up here.
        publisherInfo = info;
    }

    public static TBLPublisherInfo getPublisherInfo() {
        return publisherInfo;
    }

    public static TBLNativePage getNativePage(String sourceType, String pageUrl) {
        return new TBLNativePage(sourceType, pageUrl);
    }

    public static TBLClassicPage getClassicPage(String pageUrl, String pageType) {
        return new TBLClassicPage(pageUrl, pageType);
    }
}
