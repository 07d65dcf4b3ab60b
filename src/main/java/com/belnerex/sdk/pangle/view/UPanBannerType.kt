/*
 * Maps each choice to a Pangle banner size; only two sizes exist.
 */
package com.belnerex.sdk.pangle.view

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize

enum class UPanBannerType(internal val size: PAGBannerSize) {
    SIZE_300X250(PAGBannerSize.BANNER_W_300_H_250),
    SIZE_320X50(PAGBannerSize.BANNER_W_320_H_50)
}
