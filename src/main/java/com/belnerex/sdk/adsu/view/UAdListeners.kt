/*
 * These are the callback contracts the AdMob wrappers report through. The reward listener
 * separates outcomes: on dismissal UAdReward sends either onComplete or onSkip, then always
 * onClose.
 */
package com.belnerex.sdk.adsu.view

import android.view.View

interface UBannerListener {
    fun onLoaded(view: View)
    fun onLoadFail(message: String)
    fun onDisplay()
    fun onClick()
}

interface UInterstitialListener {
    fun onComplete()
    fun onClick()
    fun onShow()
    fun onFailed(message: String)
    fun onLoaded()
}

interface UAdNativeAdLoadListener {
    fun onLoaded()
    fun onLoadFail(message: String)
    fun onImpression()
    fun onClick()
}

interface URewardListener {
    fun onComplete()
    fun onClick()
    fun onClose()
    fun onShow()
    fun onSkip()
    fun onFailed(message: String)
    fun onLoaded()
}
