/*
 * Maps each banner choice to a fixed AdMob AdSize of the same width and height.
 */
package com.belnerex.sdk.adsu.util

import com.google.android.libraries.ads.mobile.sdk.banner.AdSize

enum class UAdBannerSize(internal val adSize: AdSize) {
    SIZE_320X50(AdSize(320, 50)),
    SIZE_320X100(AdSize(320, 100)),
    SIZE_300X250(AdSize(300, 250))
}
