// Stand-in for TNK (com.tnkfactory.ad): ad item events; empty by default.
package com.tnkfactory.ad;

public abstract class AdListener {
    public void onLoad(AdItem adItem) {}

    public void onShow(AdItem adItem) {}

    public void onClick(AdItem adItem) {}

    public void onError(AdItem adItem, AdError error) {}

    /** closeType tells how the ad was closed; the stand-in reports 0. */
    public void onClose(AdItem adItem, int closeType) {}
}
