package com.belnerex.sdk.cubex

/**
 * OpenRTB ad position; 0 is unknown.
 */
enum class Position(val value: Int) {
    UNKNOWN(0)
}
