// Stand-in for TNK (com.tnkfactory.ad): common face of the ad items.
package com.tnkfactory.ad;

public interface AdItem {
    String getPlacementId();

    void setListener(AdListener listener);

    void load();

    boolean isLoaded();
}
