/*
 * Runs a weighted fallback chain of interstitial ad sources from a mediation list, handing the
 * first successful one's events to a caller-set listener. The constructor drops entries whose
 * network dispatcher is not initialized. load() walks the remaining list and rolls each entry's
 * weight; the first hit is built and loaded by loadTarget. If that source fails,
 * onMediationAdFailed calls load() again from the following entry. The shared hitOrder cursor is
 * reset by the internal relay listener once a load ends in success or final failure, so the next
 * load() starts again from the head.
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
import com.belnerex.sdk.cubid.util.CubidError

internal class InterstitialMediation(context : Context, mediationList : List<MediationEntry>) {
    private var _context : Context? = context.applicationContext
    private var userListener : InterstitialAd2.InterstitialListener2? =null
    /**
     * One past the list index of the entry tried last, or -1 when no chain is in progress; load()
     * uses it to skip entries already tried.
     */
    private var hitOrder : Int = -1

    private lateinit var targetModuleInterstitial : InterstitialAd2

    private lateinit var _mediationList : List<MediationEntry>

    init {

        // 미디에이션 리스트에서 라이브러리가 없는 항목이면 지우고 시작한다.
        val mediationListMutable = mediationList.toMutableList()

        // Maps each known network to whether its dispatcher is initialized, then removes every
        // entry for a network that is not, so those entries are never rolled.
        HashMap<AdNetwork, Boolean>().apply {
            this[AdNetwork.CUBE_X] = ReflectiveAdDispatcher.isInitialized()
            this[AdNetwork.ADMOB] = UAdDispatcher.isInitialized()
            this[AdNetwork.PANGLE] = UPanDispatcher.isInitialized()
        }
            .filter { !it.value }
            .forEach {
                mediationListMutable.removeAll { mediationEntry -> mediationEntry.name == it.key }
            }

        _mediationList = mediationListMutable.toList()
    }

    private fun loadTarget(mediationEntry: MediationEntry) {
        val context = _context ?: return
        val tgtName = mediationEntry.name ?: return

        val interstitialAd : InterstitialAd2 = when(tgtName) {
            AdNetwork.CUBE_X -> {
                // CUBE_X codes must parse as integers; a non-numeric code becomes -1 and counts as
                // a failed entry, which advances the chain.
                val adCode = mediationEntry.code.toIntOrNull() ?: -1
                if (adCode == -1) {
                    onMediationAdFailed(mediationEntry, CubidError.AD_FAILED_TO_INVALID_PLACEMENT_ID)
                    return
                }
                // Only BANNER and NATIVE entry types map to a CUBE_X interstitial kind; any other
                // type returns without creating a target.
                val targetType =  when(mediationEntry.type) {
                    AdType.BANNER -> ReflectiveAdDispatcher.ReflectiveInterstitialAd.InterstitialType.BANNER
                    AdType.NATIVE -> ReflectiveAdDispatcher.ReflectiveInterstitialAd.InterstitialType.NATIVE_AD
                    else -> return
                }
                ReflectiveAdDispatcher.ReflectiveInterstitialAd(context, adCode, targetType )
            }
            AdNetwork.ADMOB -> UAdDispatcher.InterstitialAd(context, mediationEntry.code)
            AdNetwork.PANGLE -> UPanDispatcher.PanInterstitialAd(mediationEntry.code)
            else -> return
        }


        this@InterstitialMediation.targetModuleInterstitial = interstitialAd
        // Load failures from the target are routed back into the fallback chain rather than to the
        // caller; the other events go through the relay listener.
        this@InterstitialMediation.targetModuleInterstitial.setInterstitialListener(
            object : InterstitialAd2.InterstitialListener2 {
                override fun onClick() {
                    _listener.onClick()
                }

                override fun onClose() {
                    _listener.onClose()
                }

                override fun onLoadFailed(cubidError: CubidError) {
                    onMediationAdFailed(mediationEntry, cubidError)
                }

                override fun onLoaded() {
                    _listener.onLoaded()
                }

                override fun onShow() {
                    _listener.onShow()
                }

            }
        )
        this@InterstitialMediation.targetModuleInterstitial.load()
    }

    private val onMediationAdFailed = { mediationEntry : MediationEntry, cubidError : CubidError ->
        if (hitOrder < _mediationList.size) {
            CubidLogger.c_print("interstitial mediation failed", LogLevel.CHECKED, "order ${mediationEntry.order} / code ${mediationEntry.code} / reason ${cubidError.code}, ${cubidError.message}")
            load()

        } else {
            _listener.onLoadFailed(cubidError)
        }
    }

    /**
     * Clearing the context makes any later loadTarget return before building a target.
     */
    internal fun destroy() {
        userListener = null
        // Nothing to release if no target was ever created.
        if (::targetModuleInterstitial.isInitialized) targetModuleInterstitial.release()
        _context = null


    }

    internal fun load() {
        // After a failure, continue with the entries following the last tried order
        val mediationListLoop = if (hitOrder != -1) {  _mediationList.drop(hitOrder) }  else  _mediationList
        for (media in mediationListLoop) {
            if (ChanceRoller.chance(media.weight)) {
                // indexOf returns the first equal entry, so the cursor follows list position
                // rather than the entry's own order field.
                hitOrder = _mediationList.indexOf(media) + 1
                val previousTarget = if (::targetModuleInterstitial.isInitialized) targetModuleInterstitial else null
                loadTarget(media)

                // A missing or unchanged target means loadTarget returned without creating one.
                // The hitOrder check skips reporting when a nested failure path already reached a
                // terminal callback, which resets hitOrder to -1.
                if (!::targetModuleInterstitial.isInitialized || (targetModuleInterstitial === previousTarget && hitOrder != -1)) {
                    CubidError.AD_FAILED_TO_MEDIATION_ERROR.also {
                        it.domain = CubidError.callerClassName
                        _listener.onLoadFailed(it)
                    }
                }
                return
            }
        }
        // Reached when every roll failed, or when the filtered list is empty.
        CubidError.AD_FAILED_TO_MEDIATION_ERROR.apply {
            _mediationList.lastOrNull()?.also {
                CubidLogger.c_print("Last call mediation : ${it.order}/${it.name}/${it.type}/${it.code}/${it.weight}")
            }
            this.domain = CubidError.callerClassName
            _listener.onLoadFailed(this)
        }
    }

    /**
     * Relays target events to the caller, resetting hitOrder on load success or final failure so
     * each new load() starts from the first entry.
     */
    private val _listener = object : InterstitialAd2.InterstitialListener2 {
        override fun onClick() {
            listener?.onClick()
        }

        override fun onClose() {
            listener?.onClose()
        }

        override fun onLoadFailed(cubidError: CubidError) {
            hitOrder = -1
            listener?.onLoadFailed(cubidError)
        }

        override fun onLoaded() {
            hitOrder = -1
            listener?.onLoaded()
        }

        override fun onShow() {
            listener?.onShow()
        }
    }

    /**
     * Read at each callback, so events arriving after destroy() are dropped.
     */
    private val listener : InterstitialAd2.InterstitialListener2?
        get() { return userListener }

    internal fun setInterstitialListener(listener: InterstitialAd2.InterstitialListener2) {
        userListener = listener
    }

    internal fun showAd(activity : Activity) {
        // Requires a target to have been created by a prior load; otherwise the lateinit access
        // throws.
        targetModuleInterstitial.show(activity)
    }
}
