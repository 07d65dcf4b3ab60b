/*
 * Each constant holds a width and height pair matching its name.
 */
package com.belnerex.sdk.cubex.view

/**
 * Banner sizes in dp.
 */
enum class SizeType(val width: Int, val height: Int) {
    SIZE_320X50(320, 50),
    SIZE_320X100(320, 100),
    SIZE_300X250(300, 250),
    SIZE_320X480(320, 480)
}
