/*
 * Chooses one reward ad network from a mediation list and loads it, falling back down the list
 * when a load fails. Entries are scanned in list order, and an entry is picked only if its weight
 * roll succeeds. The chosen network's ad reports to an inner listener. That listener passes
 * success and display events to a relay, which forwards them to the caller's listener. Load
 * failures instead re-enter load() from the entry after the one tried, and hitOrder carries that
 * resume position between calls.
 */
package com.belnerex.sdk.cubid.ad

import android.app.Activity
import android.content.Context
import com.belnerex.sdk.cubid.AdNetwork
import com.belnerex.sdk.cubid.AdType
import com.belnerex.sdk.cubid.ChanceRoller
import com.belnerex.sdk.cubid.CubidLogger
import com.belnerex.sdk.cubid.LogLevel
import com.belnerex.sdk.cubid.MediationEntry
import com.belnerex.sdk.cubid.ad.RewardAdBase.RewardListener
import com.belnerex.sdk.cubid.ad.UAdDispatcher.RewardAd
import com.belnerex.sdk.cubid.ad.UPanDispatcher.PanRewardAd
import com.belnerex.sdk.cubid.util.CubidError

internal class RewardMediationLoader(context: Context, mediationList: List<MediationEntry>) {

    private var _context = context.applicationContext
    private lateinit var _mediationList: List<MediationEntry>
    /**
     * A value of -1 means start from the first entry; otherwise it is the index plus one of the
     * last picked entry, which is also how many entries load() skips next time.
     */
    private var hitOrder = -1

    /**
     * Read on each use, so it follows whatever setRewardMediationListener last stored, and is null
     * after destroy().
     */
    private val listener: RewardListener?
        get() = userListener

    /**
     * Drops entries for networks whose dispatcher has not been initialized, so load() never picks
     * them.
     */
    init {
        val mediations = mediationList.toMutableList()
        if (!ReflectiveAdDispatcher.isInitialized()) {
            mediations.removeAll { it.name == AdNetwork.CUBE_X }
        }
        if (!UAdDispatcher.isInitialized()) {
            mediations.removeAll { it.name == AdNetwork.ADMOB }
        }
        if (!UPanDispatcher.isInitialized()) {
            mediations.removeAll { it.name == AdNetwork.PANGLE }
        }
        _mediationList = mediations.toList()
    }

    private val _listener = object : RewardListener {
        override fun onComplete() {
            listener?.onComplete()
        }

        override fun onClose() {
            listener?.onClose()
        }

        override fun onSkip() {
            listener?.onSkip()
        }

        override fun onLoaded() {
            // Resetting to -1 on success or final failure makes the next load() start again at the
            // first entry.
            hitOrder = -1
            listener?.onLoaded()
        }

        override fun onShow() {
            listener?.onShow()
        }

        override fun onClick() {
            listener?.onClick()
        }

        override fun onLoadFailed(error: CubidError) {
            hitOrder = -1
            listener?.onLoadFailed(error)
        }
    }

    /**
     * Example: with three entries, a failure on the second leaves hitOrder at 2, so load() resumes
     * at the third; a failure on the third leaves 3, equal to the size, and the error goes to the
     * caller.
     */
    private val onMediationAdFailed: (mediation: MediationEntry, error: CubidError) -> Unit =
        { mediation, cubidError ->
            if (hitOrder < _mediationList.size) {
                CubidLogger.c_print(
                    "reward mediation failed",
                    LogLevel.CHECKED,
                    "order ${mediation.order} / code ${mediation.code} / " +
                            "reason ${cubidError.code}, ${cubidError.message}"
                )
                // The next pick may skip further entries, since each one still needs its own roll.
                load()
            } else {
                _listener.onLoadFailed(cubidError)
            }
        }

    private lateinit var targetModuleReward: RewardAdBase

    private fun loadTarget(
        mediation: MediationEntry
    ) {
        // Once destroy() has cleared the context, this returns without assigning a target, and
        // load() treats that as a failure.
        val ctx = _context ?: return

        // Any other network returns early and leaves the previous target in place.
        targetModuleReward = when (mediation.name) {
            AdNetwork.ADMOB -> RewardAd(ctx, mediation.code)
            AdNetwork.PANGLE -> PanRewardAd(mediation.code)
            else -> return
        }

        // Load failures go to the fallback handler together with the entry that failed, not to the
        // relay.
        targetModuleReward.setRewardListener(object : RewardListener {
            override fun onLoaded() {
                _listener.onLoaded()
            }

            override fun onComplete() {
                _listener.onComplete()
            }

            override fun onShow() {
                _listener.onShow()
            }

            override fun onClose() {
                _listener.onClose()
            }

            override fun onSkip() {
                _listener.onSkip()
            }

            override fun onClick() {
                _listener.onClick()
            }

            override fun onLoadFailed(error: CubidError) {
                onMediationAdFailed(mediation, error)
            }

        })
        targetModuleReward.load()
    }

    private var userListener: RewardListener? = null

    internal fun setRewardMediationListener(listener: RewardListener) {
        userListener = listener
    }

    internal fun destroy() {
        userListener = null
        // Nothing to release if no load() has assigned a target.
        if (this::targetModuleReward.isInitialized) targetModuleReward.release()
        // Later load() calls then reach loadTarget with no context and end in a failure report.
        _context = null
    }

    internal fun load() {
        // After a failed attempt, skip the entries up to the last tried order
        val tryList =
            if (hitOrder != -1) _mediationList.drop(hitOrder) else _mediationList

        // Entries of another ad type and entries whose roll fails are passed over.
        for (it in tryList) {
            if (it.type == AdType.REWARD) {
                if (ChanceRoller.chance(it.weight)) {
                    // Index plus one, so a fallback load() drops this entry and every entry before
                    // it.
                    hitOrder = _mediationList.indexOf(it) + 1

                    // Kept to tell whether loadTarget assigned a new ad; a target that is
                    // unchanged or was never set means it returned early.
                    val previousTarget =
                        if (this::targetModuleReward.isInitialized) targetModuleReward else null
                    loadTarget(it)

                    if (!this::targetModuleReward.isInitialized ||
                        targetModuleReward === previousTarget
                    ) {
                        val mediationError = CubidError.AD_FAILED_TO_MEDIATION_ERROR
                        mediationError.domain = CubidError.callerClassName
                        _listener.onLoadFailed(mediationError)
                    }

                    // Only one entry is picked per call, and its outcome arrives later through the
                    // target's listener.
                    return
                }
            }
        }

        // Reached when every remaining entry had another type or lost its roll; the relay then
        // resets hitOrder and reports the failure.
        val mediationError = CubidError.AD_FAILED_TO_MEDIATION_ERROR
        // The list may be empty, for example when init removed every entry.
        val lastOne = _mediationList.lastOrNull()
        CubidLogger.c_print(
            "Last call mediation : ${lastOne?.order}/${lastOne?.name}/" +
                    "${lastOne?.type}/${lastOne?.code}/${lastOne?.weight}"
        )
        mediationError.domain = CubidError.callerClassName
        _listener.onLoadFailed(mediationError)
    }

    internal fun showAd(activity: Activity) {
        // Needs an earlier load() that assigned a target; otherwise accessing the lateinit
        // property throws.
        targetModuleReward.show(activity)
    }
}
