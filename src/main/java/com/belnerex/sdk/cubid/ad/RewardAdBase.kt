/*
 * Base type for rewarded ads. load, show and release do nothing here and are meant to be
 * overridden, and results are reported to the RewardListener stored by setRewardListener.
 */
package com.belnerex.sdk.cubid.ad

import android.app.Activity
import com.belnerex.sdk.cubid.util.CubidError
import java.lang.reflect.InvocationTargetException

@Suppress("UNUSED")
open class RewardAdBase {

    /**
     * Reading _listener before it is set throws, so callers can check this first.
     */
    val isListenerInit: Boolean get() = ::_listener.isInitialized

    lateinit var _listener : RewardListener

    open fun load() {
    }

    open fun show(activity: Activity? = null) {
    }

    open fun setRewardListener(listener: RewardListener) {
        this._listener = listener
    }

    @Throws(
        IllegalAccessException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    open fun release() {
    }

    interface RewardListener {
        fun onLoaded()
        fun onLoadFailed(error: CubidError)
        fun onClick()
        fun onShow()
        fun onSkip()
        fun onComplete()
        fun onClose()
    }
}
