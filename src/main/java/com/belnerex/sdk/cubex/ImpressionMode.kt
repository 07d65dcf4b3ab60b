package com.belnerex.sdk.cubex

/**
 * OpenRTB "allimps": 0 when the impressions may be sold in part.
 */
enum class ImpressionMode(val value: Int) {
    PART(0)
}
