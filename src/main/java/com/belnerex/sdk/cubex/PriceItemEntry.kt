package com.belnerex.sdk.cubex

/**
 * Defaults give PRICE, SALE_PRICE and a length of 30 when nothing is passed.
 */
data class PriceItemEntry(
    val id: PriceItemId = PriceItemId.PRICE,
    val type: PriceType = PriceType.SALE_PRICE,
    val length: Int = 30
)
