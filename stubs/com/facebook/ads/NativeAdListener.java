// Stand-in for Meta Audience Network (com.facebook.ads.NativeAdListener): the ad callbacks plus media download of a native ad.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
