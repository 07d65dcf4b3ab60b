/*
 * Callbacks that CubidInterstitial forwards for the load result, showing, clicks and closing.
 */
package com.belnerex.sdk.cubid.view

import com.belnerex.sdk.cubid.util.CubidError

interface CubidInterstitialListener {
    fun onLoaded()
    fun onLoadFailed(error: CubidError)

    fun onShow()
    fun onClick()
    fun onClose()
}
