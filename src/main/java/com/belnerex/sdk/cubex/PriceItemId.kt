package com.belnerex.sdk.cubex

/**
 * Title and price asset ids are read back with AdItemType numbers, so they are the same ids.
 */
typealias PriceItemId = AdItemType
