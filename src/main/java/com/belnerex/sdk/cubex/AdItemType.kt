package com.belnerex.sdk.cubex

/**
 * Native asset ids; the server answers each asset under the id it was asked with.
 */
enum class AdItemType(val number: Int) {
    TITLE(1),
    SUB_IMAGE(2),
    MAIN_IMAGE(3),
    SUB_TEXT(4),
    PRICE(5),
    ACTION_TEXT(6)
}
