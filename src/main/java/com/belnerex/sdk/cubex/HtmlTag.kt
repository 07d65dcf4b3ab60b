/*
 * String tag names; the only constant holds the lowercase iframe name.
 */
package com.belnerex.sdk.cubex

enum class HtmlTag(val value: String) {
    IFRAME("iframe")
}
