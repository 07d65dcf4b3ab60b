/*
 * Per-impression settings where only id, tag, floor and display-manager values are required; floor
 * currency defaults to USD.
 */
package com.belnerex.sdk.cubex

open class ImpressionConfig(
    val id: String,
    val tagId: String,
    val bidFloor: Float,
    val displayManager: String,
    val displayManagerVersion: String,
    val bidFloorCurrency: String = "USD",
    val clickBrowser: Int = 0,
    val secure: Int = 1 ,
    val instl: Int = 0 ,
)
