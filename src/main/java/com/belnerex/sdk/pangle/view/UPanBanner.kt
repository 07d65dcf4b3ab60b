/*
 * Loads one Pangle banner by placement code at the size chosen with setSize. On success the ad is
 * kept for later destruction, its shown and clicked events go to the listener, and its bannerView
 * is handed to onLoaded. Errors reach onLoadFailed with the raw code and message. onDestroy drops
 * the listener before destroying the ad.
 */
package com.belnerex.sdk.pangle.view

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest

/**
 * A Pangle banner of one placement; the loaded banner view is handed to the listener.
 */
class UPanBanner(private val adCode: String) {
    /**
     * Used when setSize is never called.
     */
    private var type = UPanBannerType.SIZE_320X50
    private var listener: UPanBannerListener? = null
    private var bannerAd: PAGBannerAd? = null

    fun setSize(type: UPanBannerType) {
        this.type = type
    }

    fun setLoadListener(listener: UPanBannerListener) {
        this.listener = listener
    }

    fun load() {
        PAGBannerAd.loadAd(adCode, PAGBannerRequest(type.size), object : PAGBannerAdLoadListener {
            override fun onAdLoaded(ad: PAGBannerAd) {
                bannerAd = ad
                ad.setAdInteractionListener(object : PAGBannerAdInteractionListener {
                    override fun onAdShowed() { listener?.onDisplay() }
                    override fun onAdClicked() { listener?.onClicked() }
                    // Dismissal is not reported to the listener.
                    override fun onAdDismissed() {}
                })
                listener?.onLoaded(ad.bannerView)
            }

            override fun onError(code: Int, message: String) {
                listener?.onLoadFailed(code, message)
            }
        })
    }

    fun onDestroy() {
        listener = null
        bannerAd?.destroy()
        bannerAd = null
    }
}
