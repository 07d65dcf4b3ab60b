// Stand-in for Amazon APS (com.amazon.device.ads): bid response; its rendering bundle and bid info carry the slot and size.
package com.amazon.device.ads;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DTBAdResponse {
    static final String KEY_SLOT = "amazon_slot_uuid";
    static final String KEY_WIDTH = "amazon_ad_width";
    static final String KEY_HEIGHT = "amazon_ad_height";
    static final String KEY_BID = "amazon_bid_id";
    static final String KEY_INTERSTITIAL = "amazon_interstitial";

    private final DTBAdSize size;
    private final String bidId;

    DTBAdResponse(DTBAdSize size, String bidId) {
        this.size = size;
        this.bidId = bidId;
    }

    public List<DTBAdSize> getDTBAds() {
        return Collections.singletonList(size);
    }

    public String getBidId() {
        return bidId;
    }

    public Bundle getRenderingBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_SLOT, size.getSlotUUID());
        bundle.putInt(KEY_WIDTH, size.getWidth());
        bundle.putInt(KEY_HEIGHT, size.getHeight());
        bundle.putString(KEY_BID, bidId);
        bundle.putBoolean(KEY_INTERSTITIAL, size.isInterstitialAd());
        return bundle;
    }

    public Map<String, List<String>> getDefaultDisplayAdsRequestCustomParams() {
        Map<String, List<String>> params = new HashMap<>();
        params.put("amzn_b", new ArrayList<>(Collections.singletonList(bidId)));
        params.put("amzn_h", new ArrayList<>(Collections.singletonList("stand-in")));
        params.put("amznslots", new ArrayList<>(Collections.singletonList(getPricePoint())));
        return params;
    }

    /**
     * Here the price point is built from the size alone, so a 320x50 bid gives "stand320x50". In
     * the library it comes from the bid response.
     */
    String getPricePoint() {
        return "stand" + size.getWidth() + "x" + size.getHeight();
    }

    /** Bid info as handed to DTBAdView.fetchAd(String): "width x height slot bid". */
    String getBidInfo() {
        return size.getWidth() + "x" + size.getHeight() + " " + size.getSlotUUID() + " " + bidId;
    }
}
