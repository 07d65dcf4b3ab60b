/*
 * Size choices without data; each name gives width by height.
 */
package com.belnerex.sdk.cubid.view

enum class CubidSize {
    TYPE_320X50,
    TYPE_300X250,
    TYPE_320X100
}
