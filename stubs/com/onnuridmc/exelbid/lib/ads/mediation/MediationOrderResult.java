// Stand-in for ExelBid (com.onnuridmc.exelbid): the order in which to call the mediated networks.
package com.onnuridmc.exelbid.lib.ads.mediation;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Deque;

public class MediationOrderResult {
    private final Deque<MediationType> order;

    public MediationOrderResult(Collection<MediationType> order) {
        this.order = new ArrayDeque<>(order);
    }

    public int getSize() {
        return order.size();
    }

    /** The next network to call, or null when the order is used up. */
    public MediationType poll() {
        return order.poll();
    }
}
