// Stand-in for Taboola (com.taboola.android): classic unit events.
package com.taboola.android.listeners;

public abstract class TBLClassicListener {
    public void onAdReceiveSuccess() {}

    public void onAdReceiveFail(String error) {}

    /** True lets the SDK open the item itself. */
    public boolean onItemClick(String placementName, String itemId, String clickUrl, boolean isOrganic, String customData) {
        return true;
    }

    public void onTaboolaWidgetOnTop() {}
}
