// Stand-in for Taboola (com.taboola.android): native unit events.
package com.taboola.android.tblnative;

public abstract class TBLNativeListener {
    /** True lets the SDK open the item itself. */
    public boolean onItemClick(String placementName, String itemId, String clickUrl, boolean isOrganic, String customData) {
        return true;
    }
}
