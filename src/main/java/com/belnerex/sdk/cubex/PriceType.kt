package com.belnerex.sdk.cubex

/**
 * OpenRTB native data asset type of a price.
 */
enum class PriceType(val number: Int) {
    SALE_PRICE(7)
}
