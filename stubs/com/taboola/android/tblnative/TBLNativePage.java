// Stand-in for Taboola (com.taboola.android): a page of native units.
package com.taboola.android.tblnative;

import com.taboola.android.TBLPublisherInfo;

public class TBLNativePage {
    private final String sourceType;
    private final String pageUrl;

    public TBLNativePage(String sourceType, String pageUrl) {
        this.sourceType = sourceType;
        this.pageUrl = pageUrl;
    }

    public TBLNativeUnit build(String placementName, TBLPublisherInfo publisherInfo, TBLRequestData requestData, TBLNativeListener listener) {
        // The page's sourceType and pageUrl never reach the unit here.
        return new TBLNativeUnit(placementName, publisherInfo, requestData, listener);
    }
}
