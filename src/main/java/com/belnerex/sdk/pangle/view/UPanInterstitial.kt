/*
 * Loads one Pangle interstitial by placement code and keeps it for show, which does nothing before
 * a successful load. Showed, clicked and dismissed events map to onShow, onClick and onClose. Load
 * errors reach onLoadFailed with code and message. onDestroy only drops the references, so later
 * events from a shown ad are ignored.
 */
package com.belnerex.sdk.pangle.view

import android.app.Activity
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest

/**
 * A Pangle interstitial of one placement: load, then show over an activity.
 */
class UPanInterstitial(private val adCode: String) {
    private var listener: UPanInterstitialListener? = null
    /**
     * Replaced by each successful load; null before one and after onDestroy.
     */
    private var ad: PAGInterstitialAd? = null

    fun setLoadListener(listener: UPanInterstitialListener) {
        this.listener = listener
    }

    fun load() {
        PAGInterstitialAd.loadAd(adCode, PAGInterstitialRequest(), object : PAGInterstitialAdLoadListener {
            override fun onAdLoaded(loaded: PAGInterstitialAd) {
                ad = loaded
                loaded.setAdInteractionListener(object : PAGInterstitialAdInteractionListener {
                    override fun onAdShowed() { listener?.onShow() }
                    override fun onAdClicked() { listener?.onClick() }
                    override fun onAdDismissed() { listener?.onClose() }
                })
                listener?.onLoaded()
            }

            override fun onError(code: Int, message: String) {
                listener?.onLoadFailed(code, message)
            }
        })
    }

    fun show(activity: Activity) {
        ad?.show(activity)
    }

    fun onDestroy() {
        listener = null
        ad = null
    }
}
