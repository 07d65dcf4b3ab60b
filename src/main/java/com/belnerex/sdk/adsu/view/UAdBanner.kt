/*
 * Loads one AdMob banner into a single AdView owned by the instance. load reads the size when it
 * builds the request, but the listener only when callbacks fire, so the listener may be set after
 * load. On success the ad's impression and click events are forwarded, and the AdView is passed to
 * onLoaded. Failures reach onLoadFail as the describe() text.
 */
package com.belnerex.sdk.adsu.view

import android.content.Context
import com.belnerex.sdk.adsu.util.UAdBannerSize
import com.google.android.libraries.ads.mobile.sdk.banner.AdView
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdRequest
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError

/**
 * An AdMob banner of one ad unit; the loaded banner view is handed to the listener.
 */
class UAdBanner(context: Context, private val adUnitId: String) {
    private val adView = AdView(context)
    /**
     * Used when setSize is never called.
     */
    private var size = UAdBannerSize.SIZE_320X50
    private var listener: UBannerListener? = null

    fun setSize(size: UAdBannerSize) {
        this.size = size
    }

    fun setUAdBannerListener(listener: UBannerListener) {
        this.listener = listener
    }

    fun load() {
        adView.loadAd(BannerAdRequest.Builder(adUnitId, size.adSize).build(), object : AdLoadCallback<BannerAd> {
            override fun onAdLoaded(ad: BannerAd) {
                ad.adEventCallback = object : BannerAdEventCallback {
                    override fun onAdImpression() { listener?.onDisplay() }
                    override fun onAdClicked() { listener?.onClick() }
                }
                // The same AdView instance is handed over on every successful load.
                listener?.onLoaded(adView)
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                listener?.onLoadFail(adError.describe())
            }
        })
    }

    fun onDestroy() {
        // Cleared first, so callbacks arriving after destroy find no listener and do nothing.
        listener = null
        adView.destroy()
    }
}
