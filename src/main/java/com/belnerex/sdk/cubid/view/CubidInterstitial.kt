/*
 * Wraps one placement's mediation entries in an interstitial ad that a caller loads, shows and
 * destroys. The constructor looks up the entries by placement id. load checks SDK readiness and
 * the entries, replaces any earlier InterstitialMediation, and forwards each of its events to the
 * caller's listener after logging. Validation failures are reported only through the listener, so
 * it must be set before load to see them.
 */
package com.belnerex.sdk.cubid.view

import android.app.Activity
import android.content.Context
import com.belnerex.sdk.cubid.CuBid
import com.belnerex.sdk.cubid.CuBidSettings
import com.belnerex.sdk.cubid.CubidLog
import com.belnerex.sdk.cubid.CubidLogger
import com.belnerex.sdk.cubid.LogLevel
import com.belnerex.sdk.cubid.MediationEntry
import com.belnerex.sdk.cubid.MediationMatcher
import com.belnerex.sdk.cubid.ad.InterstitialAd2
import com.belnerex.sdk.cubid.ad.InterstitialMediation
import com.belnerex.sdk.cubid.util.CubidError

class CubidInterstitial(context: Context, placementId: String) {

    /**
     * Replaced on each load and cleared by destroy; showAd and destroy act on whichever instance
     * is current.
     */
    private var interstitialMediation: InterstitialMediation? = null
    private val context: Context
    private var listener: CubidInterstitialListener? = null
    /**
     * Stays uninitialized when the placement id has no entry in MediationMatcher.matchMap, and
     * load checks this through isInitialized.
     */
    private lateinit var mediationList: List<MediationEntry>

    init {
        this.context = context

        // Any exception during the lookup is swallowed and its trace is printed only in tracer
        // mode, so construction itself never throws.
        try {
            MediationMatcher.matchMap[placementId]?.let {
                this.mediationList = it
                CubidLogger.c_print("create cubid interstitial instance for placement id $placementId, hashcode:${mediationList.hashCode()}")
            }
        } catch (e: Exception) {
            if (CuBid.tracerMode)
                e.printStackTrace()
        }
    }

    fun destroy() {
        // The forwarding object reads this field on every event, so clearing it first keeps late
        // callbacks from the mediation away from the caller.
        listener = null
        interstitialMediation?.destroy()
        interstitialMediation = null
    }

    fun load() {
        // Checks run in order and the first failure wins; the initialization check must come
        // before isEmpty, which would throw on an uninitialized lateinit.
        val validationError = when {
            !CuBidSettings.isInitialized() -> CubidError.AD_FAILED_TO_NOT_READY_INITIALIZATION
            !this::mediationList.isInitialized -> CubidError.AD_FAILED_TO_INVALID_PLACEMENT_ID
            mediationList.isEmpty() -> CubidError.AD_FAILED_TO_MEDIATION_EMPTY
            else -> null
        }

        if (validationError != null) {
            // With no listener set, a validation failure is dropped without any report; otherwise
            // domain is set on the error before delivery.
            listener?.apply {
                validationError.domain = CubidError.callerClassName
                onLoadFailed(validationError)
            }
            return
        }

        // The previous mediation is destroyed first so that only one mediation per instance is
        // active.
        interstitialMediation?.destroy()

        val mediation = InterstitialMediation(context, mediationList).apply {
            // Each callback logs using the entries' hash code, the same value printed at
            // construction, and then forwards to the current listener.
            setInterstitialListener(
                object : InterstitialAd2.InterstitialListener2 {
                    override fun onClick() {
                        CubidLog.logWithHashcode(mediationList, StringBuilder("hashcode:"), "cubid interstitial ad click", LogLevel.INFO)
                        listener?.onClick()
                    }

                    override fun onClose() {
                        CubidLog.logWithHashcode(mediationList, StringBuilder("hashcode:"), "cubid interstitial ad close", LogLevel.INFO)
                        listener?.onClose()
                    }

                    override fun onLoadFailed(cubidError: CubidError) {
                        CubidLog.logWithHashcode(mediationList, StringBuilder("hashcode:"), "cubid interstitial ad load failed", LogLevel.INFO)
                        listener?.onLoadFailed(cubidError)
                    }

                    override fun onLoaded() {
                        CubidLog.logWithHashcode(mediationList, StringBuilder("hashcode:"), "cubid interstitial ad loaded", LogLevel.INFO)
                        listener?.onLoaded()
                    }

                    override fun onShow() {
                        CubidLog.logWithHashcode(mediationList, StringBuilder("hashcode:"), "cubid interstitial ad show", LogLevel.INFO)
                        listener?.onShow()
                    }
                })
        }

        // Stored before loading starts, so destroy or showAd called during loading reaches this
        // instance.
        interstitialMediation = mediation
        mediation.load()
    }

    fun setInterstitialListener(listener: CubidInterstitialListener) {
        this.listener = listener
    }

    fun showAd(activity: Activity) {
        // Does nothing if load has never run or destroy has cleared the mediation.
        interstitialMediation?.showAd(activity)
    }
}
