package com.belnerex.sdk.cubex

/**
 * OpenRTB macro names filled into tracker URLs as ${NAME}.
 */
enum class AdPriceKey(val value: String) {
    PRICE("AUCTION_PRICE"),
    CURRENCY("AUCTION_CURRENCY")
}
