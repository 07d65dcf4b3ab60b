/*
 * Integer mode value; the only constant, IFRAME, carries 1.
 */
package com.belnerex.sdk.cubex

enum class TopFrameMode(val value: Int) {
    IFRAME(1)
}
