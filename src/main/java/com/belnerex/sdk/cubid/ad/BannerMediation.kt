/*
 * Picks one banner network at a time from a mediation list and falls back down the list when one
 * fails. The constructor drops networks whose dispatcher is not initialized. load() walks the
 * remaining entries from hitOrder, loadTarget() builds that network's BannerAd2 and wires its
 * callbacks, and onMediationAdFailed() calls load() again to try the next entry. Final results
 * pass through the internal _listener, which resets hitOrder and forwards to the listener set by
 * setBannerMediationListener.
 */
package com.belnerex.sdk.cubid.ad

import android.content.Context
import android.view.View

import com.belnerex.sdk.cubid.AdNetwork
import com.belnerex.sdk.cubid.AdType
import com.belnerex.sdk.cubid.ChanceRoller
import com.belnerex.sdk.cubid.CubidLogger
import com.belnerex.sdk.cubid.LogLevel
import com.belnerex.sdk.cubid.MediationEntry
import com.belnerex.sdk.cubid.util.CubidError

import java.lang.reflect.InvocationTargetException

@Suppress("SpellCheckingInspection")
internal class BannerMediation(private val context: Context, mediationList: List<MediationEntry>) {
    private lateinit var _mediationList: List<MediationEntry>
    private var userListener: BannerAd2.BannerListener2? = null

    /**
     * Read on every callback, so once destroy() nulls userListener, later events are dropped.
     */
    private val listener: BannerAd2.BannerListener2? get() = userListener

    private lateinit var targetModuleBanner: BannerAd2

    private var _size: BannerAd2.BannerSize = BannerAd2.BannerSize.BANNER_320X50
    /**
     * -1 means the next load starts from the top of the list. Otherwise it holds one past the
     * index of the last tried entry: if the entry at index 1 of 3 hits, it becomes 2, and a retry
     * starts at index 2.
     */
    private var hitOrder: Int = -1

    /**
     * On a final load result, resets hitOrder so the next load() starts over, then forwards to the
     * user's listener if one is set.
     */
    private val _listener: BannerAd2.BannerListener2 = object : BannerAd2.BannerListener2 {
        override fun onLoaded(view: View) {
            hitOrder = -1
            listener?.onLoaded(view)
        }

        override fun onLoadFailed(error: CubidError) {
            hitOrder = -1
            listener?.onLoadFailed(error)
        }

        override fun onDisplay() {
            listener?.onDisplay()
        }

        override fun onClick() {
            listener?.onClick()
        }
    }

    private val onMediationAdFailed: (MediationEntry, CubidError) -> Unit = { entry, cubidError ->
        if (hitOrder < _mediationList.size) {
            CubidLogger.log(
                "banner mediation failed",
                LogLevel.CHECKED,
                "order ${entry.order} / code ${entry.code} / reason ${cubidError.code}, ${cubidError.message}"
            )
            load()
        } else {
            _listener.onLoadFailed(cubidError)
        }
    }

    private fun loadTarget(mediation: MediationEntry) {
        val banner: BannerAd2 = when (mediation.name) {
            AdNetwork.CUBE_X -> {
                // A non-numeric code, or a literal -1, counts as an invalid placement and moves on
                // to the next entry.
                val placementId = mediation.code.toIntOrNull() ?: -1
                if (placementId == -1) {
                    onMediationAdFailed(mediation, CubidError.AD_FAILED_TO_INVALID_PLACEMENT_ID)
                    return
                }
                ReflectiveAdDispatcher.ReflectiveBannerAd(context, placementId)
            }

            AdNetwork.ADMOB -> {
                UAdDispatcher.BannerAd(context, mediation.code)
            }

            AdNetwork.PANGLE -> {
                UPanDispatcher.PanBannerAd(mediation.code)
            }

            else -> {
                onMediationAdFailed(mediation, CubidError.AD_FAILED_TO_MEDIATION_ERROR.apply { domain = CubidError.callerClassName })
                return
            }
        }

        // Releases the previous network's banner before replacing it, so only one module stays
        // active.
        if (this::targetModuleBanner.isInitialized) targetModuleBanner.release()
        targetModuleBanner = banner
        targetModuleBanner.setSize(_size)
        // Load failures go to onMediationAdFailed with this entry so the fallback continues; other
        // events go to _listener.
        targetModuleBanner.setBannerListener(object : BannerAd2.BannerListener2 {
            override fun onLoaded(view: View) {
                _listener.onLoaded(view)
            }

            override fun onLoadFailed(error: CubidError) {
                onMediationAdFailed(mediation, error)
            }

            override fun onDisplay() {
                _listener.onDisplay()
            }

            override fun onClick() {
                _listener.onClick()
            }
        })
        targetModuleBanner.load()
    }

    internal fun setSize(size: BannerAd2.BannerSize) {
        _size = size
    }

    internal fun setBannerMediationListener(listener: BannerAd2.BannerListener2) {
        userListener = listener
    }

    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    internal fun destroy() {
        userListener = null
        // Nothing to release if no load has assigned a target yet.
        if (this::targetModuleBanner.isInitialized) targetModuleBanner.release()
    }

    internal fun load() {
        // indexOf below finds the first entry equal to mediation, which sets where a retry
        // resumes.
        val workList = if (hitOrder != -1) _mediationList.drop(hitOrder) else _mediationList
        for (mediation in workList) {
            // Only banner entries are tried, and a losing ChanceRoller roll skips to the next
            // entry.
            if (mediation.type == AdType.BANNER && ChanceRoller.chance(mediation.weight)) {
                hitOrder = _mediationList.indexOf(mediation) + 1
                loadTarget(mediation)
                // If loadTarget neither assigned a target nor reported a result, report a mediation error here.
                if (!this::targetModuleBanner.isInitialized && hitOrder != -1) {
                    _listener.onLoadFailed(CubidError.AD_FAILED_TO_MEDIATION_ERROR.apply { domain = CubidError.callerClassName })
                }
                return
            }
        }

        // Reached when nothing in workList was picked, including when the list is empty. The log
        // then shows the list's first entry.
        _listener.onLoadFailed(
            CubidError.AD_FAILED_TO_MEDIATION_NO_HIT.also {
                _mediationList.firstOrNull()?.let { last ->
                    CubidLogger.log("Last call mediation : ${last.order}/${last.name}/${last.type}/${last.code}/${last.weight}")
                }
            }.apply { domain = CubidError.callerClassName }
        )
    }

    init {
        val mutableMediationList = mediationList.toMutableList()
        // Entries for networks whose dispatcher is not initialized are removed here, so load() can
        // never select them.
        if (!ReflectiveAdDispatcher.isInitialized()) {
            mutableMediationList.removeAll { it.name == AdNetwork.CUBE_X }
        }
        if (!UAdDispatcher.isInitialized()) {
            mutableMediationList.removeAll { it.name == AdNetwork.ADMOB }
        }
        if (!UPanDispatcher.isInitialized()) {
            mutableMediationList.removeAll { it.name == AdNetwork.PANGLE }
        }
        _mediationList = mutableMediationList.toList()
    }
}
