package com.belnerex.sdk.cubex

/**
 * OpenRTB auction type ("at"): 1 is a first-price auction.
 */
enum class BidPriceType(val value: Int) {
    FIRST_BIDDER_OFFER(1)
}
