/*
 * Carries an HTML banner's session id, markup, allowed domains and dimensions.
 */
package com.belnerex.sdk.cubex

data class WebBannerData(
    val sessionId: String,
    val adHtmlStr: String,
    val allowDomain: List<String>,
    val width: Int,
    val height: Int
)
