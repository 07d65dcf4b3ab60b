/*
 * These are the callback contracts the Pangle wrappers report through. Failures carry a numeric
 * code beside the message, and UPanNative uses -1 as that code when no layout id is set.
 */
package com.belnerex.sdk.pangle.view

import android.view.View

interface UPanBannerListener {
    fun onLoaded(view: View)
    fun onClicked()
    fun onLoadFailed(code: Int, message: String)
    fun onDisplay()
}

interface UPanNativeListener {
    fun onLoaded(view: View)
    fun onClicked()
    fun onLoadFailed(code: Int, message: String)
    fun onDisplay()
}

interface UPanInterstitialListener {
    fun onLoaded()
    fun onClick()
    fun onShow()
    fun onClose()
    fun onLoadFailed(code: Int, message: String)
}

interface UPanRewardListener {
    fun onLoaded()
    fun onClick()
    fun onShow()
    fun onClose()
    fun onComplete()
    fun onSkip()
    fun onLoadFailed(code: Int, message: String)
}
