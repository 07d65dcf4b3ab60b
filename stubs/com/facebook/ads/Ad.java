// Stand-in for Meta Audience Network (com.facebook.ads.Ad): an ad object passed to listener callbacks.
package com.facebook.ads;

public interface Ad {
    String getPlacementId();

    void destroy();
}
