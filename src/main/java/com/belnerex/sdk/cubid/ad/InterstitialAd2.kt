package com.belnerex.sdk.cubid.ad

import android.app.Activity

import com.belnerex.sdk.cubid.util.CubidError

/**
 * Base whose load, release and show do nothing until overridden.
 */
open class InterstitialAd2 {
    interface InterstitialListener2 {
        /**
         * 광고 로딩 완료
         */
        fun onLoaded()

        /**
         * 광고 로딩 실패
         * @param error 실패 사유
         */
        fun onLoadFailed(error: CubidError)

        /**
         * 광고가 화면에 표시되었을 때
         */
        fun onShow()

        /**
         * 광고가 클릭되었을 때
         */
        fun onClick()

        /**
         * 전면 광고가 닫혔을 때
         */
        fun onClose()
    }

    /**
     * Unset until setInterstitialListener is called; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var _listener: InterstitialListener2

    open fun setInterstitialListener(listener: InterstitialListener2) {
        _listener = listener
    }

    /**
     * Lets callers check for a registered listener before calling back, instead of hitting the
     * lateinit exception.
     */
    internal fun isListenerInit(): Boolean {
        return this::_listener.isInitialized
    }

    /**
     * 광고 로드.
     * [setInterstitialListener] 함수로 등록된 리스너를 통해 콜백됩니다.
     */
    open fun load() {
    }

    /**
     * 광고가 로딩되었음에도 화면에 표시하지 않고 폐기할 때 사용합니다.
     */
    open fun release() {

    }

    /**
     * 로딩된 광고를 화면에 표시합니다.
     */
    open fun show(activity: Activity? = null) {
    }
}
