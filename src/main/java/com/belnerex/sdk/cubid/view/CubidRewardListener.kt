/*
 * Callbacks CubidReward forwards from its mediation loader, one per reward ad event.
 */
package com.belnerex.sdk.cubid.view

import com.belnerex.sdk.cubid.util.CubidError

interface CubidRewardListener {
    fun onLoad()
    fun onLoadFailed(error: CubidError)
    fun onShow()
    fun onClick()
    fun onClose()
    fun onSkip()
    fun onComplete()
}
