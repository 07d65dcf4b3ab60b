// Stand-in for the Mintegral SDK (com.mbridge.msdk.mbbid.out.BidResponsed): the answer of a bid.
package com.mbridge.msdk.mbbid.out;

public class BidResponsed {
    private final String bidToken;

    public BidResponsed(String bidToken) {
        this.bidToken = bidToken;
    }

    public String getBidToken() {
        return bidToken;
    }
}
