/*
 * Wraps a reward ad for one placement. The constructor resolves the placement's mediation list,
 * and load checks SDK initialization and that list before building a RewardMediationLoader. The
 * loader's callbacks are logged with the list's hashcode and forwarded to the registered
 * CubidRewardListener. The expected order is setRewardListener, load, then showAd after onLoad;
 * destroy releases the listener and the loader.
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
import com.belnerex.sdk.cubid.ad.RewardAdBase
import com.belnerex.sdk.cubid.ad.RewardMediationLoader
import com.belnerex.sdk.cubid.util.CubidError

class CubidReward(private val context: Context, placementId: String) {

    private var listener: CubidRewardListener? = null
    private var rewardMediation: RewardMediationLoader? = null
    /**
     * Set only in init; it stays null when the placement id has no entry, which load reports as an
     * invalid placement id.
     */
    private var mediationList: List<MediationEntry>? = null

    init {
        try {
            MediationMatcher.matchMap[placementId]?.let { list ->
                mediationList = list
                CubidLogger.c_print(StringBuilder().append("create cubid reward instance for placement id ")
                    .append(placementId).append(", hashcode:")
                    .append(list.hashCode()).toString())
            }
        } catch (e: Exception) {
            if (CuBid.tracerMode) {
                e.printStackTrace()
            }
        }
    }

    fun setRewardListener(listener: CubidRewardListener) {
        this.listener = listener
    }

    fun load() {
        // 초기화 및 미디에이션 목록 확인
        val initError = when {
            !CuBidSettings.isInitialized() -> CubidError.AD_FAILED_TO_NOT_READY_INITIALIZATION
            mediationList == null -> CubidError.AD_FAILED_TO_INVALID_PLACEMENT_ID
            mediationList?.isEmpty() == true -> CubidError.AD_FAILED_TO_MEDIATION_EMPTY
            else -> null
        }

        if (initError != null) {
            // Without a listener the failure is dropped silently; otherwise the error's domain is
            // set to the caller class name before dispatch.
            listener?.let {
                initError.domain = CubidError.callerClassName
                it.onLoadFailed(initError)
            }
            return
        }

        // Tears down any previous loader so repeated load calls keep only one active loader.
        rewardMediation?.destroy()
        // The !! cannot fail here because the checks above return when the list is null.
        rewardMediation = RewardMediationLoader(context, mediationList!!)
        rewardMediation?.setRewardMediationListener(object : RewardAdBase.RewardListener {
            // Each callback logs with the list's hashcode, the same one printed at creation, then
            // forwards to the listener read at call time, so events after destroy are dropped.
            override fun onLoaded() {
                CubidLog.appendHashcodeAndLog(mediationList!!,
                    StringBuilder().append("hashcode:"), "cubid reward ad loaded", LogLevel.INFO)
                listener?.onLoad()
            }

            override fun onLoadFailed(error: CubidError) {
                CubidLog.appendHashcodeAndLog(mediationList!!,
                    StringBuilder().append("hashcode:"), "cubid reward ad load failed", LogLevel.INFO)
                listener?.onLoadFailed(error)
            }

            override fun onShow() {
                CubidLog.appendHashcodeAndLog(mediationList!!,
                    StringBuilder().append("hashcode:"), "cubid reward ad show", LogLevel.INFO)
                listener?.onShow()
            }

            override fun onClick() {
                CubidLog.appendHashcodeAndLog(mediationList!!,
                    StringBuilder().append("hashcode:"), "cubid reward ad click", LogLevel.INFO)
                listener?.onClick()
            }

            override fun onClose() {
                CubidLog.appendHashcodeAndLog(mediationList!!,
                    StringBuilder().append("hashcode:"), "cubid reward ad close", LogLevel.INFO)
                listener?.onClose()
            }

            override fun onSkip() {
                CubidLog.appendHashcodeAndLog(mediationList!!,
                    StringBuilder().append("hashcode:"), "cubid reward ad skip", LogLevel.INFO)
                listener?.onSkip()
            }

            override fun onComplete() {
                CubidLog.appendHashcodeAndLog(mediationList!!,
                    StringBuilder().append("hashcode:"), "cubid reward ad complete", LogLevel.INFO)
                listener?.onComplete()
            }
        })
        rewardMediation?.load()
    }

    fun showAd(activity: Activity) {
        // Does nothing if load never created a loader or destroy has run.
        rewardMediation?.showAd(activity)
    }

    fun destroy() {
        // Clearing the listener first keeps later loader events from reaching the app.
        listener = null
        rewardMediation?.destroy()
        rewardMediation = null
    }

}
