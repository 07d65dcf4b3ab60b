/*
 * Wraps a BannerEntry and passes the id, tag id, the banner's bid and display settings, and the
 * interstitial flag up to ImpressionConfig.
 */
package com.belnerex.sdk.cubex

data class BannerAdEntry(
    val _id: String,
    val _tagId: String,
    val bannerEntry: BannerEntry,
    val interstitialFlag: Int = 0 //전면형 광고 여부
) : ImpressionConfig(_id, _tagId, bannerEntry.bidFloor,
    bannerEntry.displayManager, bannerEntry.displayManagerVersion,
    bannerEntry.bidFloorCurrency, bannerEntry.clickBrowser, bannerEntry.secure, interstitialFlag)
