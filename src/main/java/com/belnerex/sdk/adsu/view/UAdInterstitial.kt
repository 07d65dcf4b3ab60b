/*
 * Wraps one AdMob interstitial. load requests it by ad unit id. On success it keeps the ad, wires
 * its full-screen events to the listener, and then calls onLoaded. show does nothing until a load
 * has succeeded. Load failures and show failures both arrive through onFailed, so only the message
 * text tells them apart. Dismissal is reported as onComplete.
 */
package com.belnerex.sdk.adsu.view

import android.app.Activity
import android.content.Context
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback

/**
 * An AdMob interstitial of one ad unit: load, then show over an activity; closing it completes it.
 */
class UAdInterstitial(context: Context, private val adUnitId: String) {
    private var listener: UInterstitialListener? = null
    /**
     * Null until a load succeeds and again after onDestroy; each successful load replaces it.
     */
    private var ad: InterstitialAd? = null

    fun setUAdInterstitialListener(listener: UInterstitialListener) {
        this.listener = listener
    }

    fun load() {
        InterstitialAd.load(AdRequest.Builder(adUnitId).build(), object : AdLoadCallback<InterstitialAd> {
            override fun onAdLoaded(loaded: InterstitialAd) {
                ad = loaded
                loaded.adEventCallback = object : InterstitialAdEventCallback {
                    override fun onAdShowedFullScreenContent() { listener?.onShow() }
                    override fun onAdDismissedFullScreenContent() { listener?.onComplete() }
                    override fun onAdFailedToShowFullScreenContent(fullScreenContentError: FullScreenContentError) {
                        listener?.onFailed(fullScreenContentError.message)
                    }
                    override fun onAdClicked() { listener?.onClick() }
                }
                listener?.onLoaded()
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                listener?.onFailed(adError.describe())
            }
        })
    }

    fun show(activity: Activity) {
        // With no loaded ad this returns without firing any callback.
        ad?.show(activity)
    }

    fun onDestroy() {
        listener = null
        // Releases the loaded ad; later show calls do nothing until a new load succeeds.
        ad?.destroy()
        ad = null
    }
}
