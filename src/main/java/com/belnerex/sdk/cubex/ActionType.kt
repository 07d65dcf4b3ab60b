package com.belnerex.sdk.cubex

/**
 * OpenRTB native image and data asset types (icon 1, description 2, main image 3, CTA text 12).
 */
enum class ActionType(val number: Int) {
    SPONSORED_BY(1),
    DESCRIPTION(2),
    RATING(3),
    CTA(12)
}
