// Stand-in for Taboola (com.taboola.android): a page of classic (widget) units.
package com.taboola.android;

import android.content.Context;

import com.taboola.android.listeners.TBLClassicListener;

public class TBLClassicPage {
    private final String pageUrl;
    private final String pageType;

    TBLClassicPage(String pageUrl, String pageType) {
        this.pageUrl = pageUrl;
        this.pageType = pageType;
    }

    public TBLClassicUnit build(Context context, String placement, String mode, int placementType, TBLClassicListener listener) {
        // placementType, and the page's URL and type, are ignored here.
        return new TBLClassicUnit(context, placement, mode, listener);
    }
}
