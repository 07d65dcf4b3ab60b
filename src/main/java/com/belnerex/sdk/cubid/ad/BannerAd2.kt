/*
 * Base class for banner ad modules: subclasses override setSize, setBannerListener, load and
 * release, and report results through the stored BannerListener2.
 */
package com.belnerex.sdk.cubid.ad

import android.view.View

import com.belnerex.sdk.cubid.util.CubidError

import java.lang.reflect.InvocationTargetException

open class BannerAd2 {
    lateinit var _listener: BannerListener2
    private var _size: BannerSize? = null

    interface BannerListener2 {
        fun onLoaded(view: View)
        fun onLoadFailed(error: CubidError)
        fun onDisplay()
        fun onClick()
    }


    enum class BannerSize {
        BANNER_320X50, BANNER_320X100, BANNER_300X250, BANNER_320X480,
    }

    open fun setSize(sizeType: BannerSize) {
        _size = sizeType
    }

    open fun setBannerListener(listener: BannerListener2) {
        _listener = listener
    }

    /**
     * Lets callers check that _listener is set before using it, since reading an unset lateinit
     * property throws.
     */
    internal fun isListenerInit(): Boolean {
        return this::_listener.isInitialized
    }

    open fun load() {
    }

    /**
     * 광고 파기
     */
    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    open fun release() {
    }
}
