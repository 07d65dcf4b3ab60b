/*
 * Describes a title item, defaulting to the TITLE id and length 25.
 */
package com.belnerex.sdk.cubex

data class TitleItemEntry(
      val id: PriceItemId = PriceItemId.TITLE,
      val length: Int = 25
)
