// Stand-in for PubNative HyBid (net.pubnative.lite.sdk.request.HyBidNativeAdRequest): a load answers with a placeholder native ad, or fails when ads.fail names pubnative.
package net.pubnative.lite.sdk.request;

import net.pubnative.lite.sdk.HyBidTestAds;
import net.pubnative.lite.sdk.models.NativeAd;

public class HyBidNativeAdRequest {
    public interface RequestListener {
        void onRequestSuccess(NativeAd ad);

        void onRequestFail(Throwable throwable);
    }

    public void load(String zoneId, RequestListener listener) {
        boolean fail = HyBidTestAds.fails() || zoneId == null || zoneId.isEmpty();
        HyBidTestAds.post(() -> {
            if (fail) {
                listener.onRequestFail(new Exception("No fill for zone " + zoneId));
            } else {
                listener.onRequestSuccess(new NativeAd());
            }
        });
    }
}
