/*
 * Loads a native ad by trying the mediation entries in list order, each gated by its type and a
 * weighted chance check, and falling back to later entries when a network reports failure. load()
 * checks the layout resource ids, picks the first qualifying entry at or after the position stored
 * in hitOrder, and loadTarget builds and starts the matching network module. Failures from that
 * module go to onMediationAdFailed, which either calls load() again or gives up. All other module
 * events pass through relayListener to the user's listener. setResourceIds must come before
 * load(), or load() reports missing ids, and destroy() releases the current module and drops the
 * context.
 */
package com.belnerex.sdk.cubid.ad

import android.content.Context
import com.belnerex.sdk.cubid.AdNetwork
import com.belnerex.sdk.cubid.AdType
import com.belnerex.sdk.cubid.ChanceRoller
import com.belnerex.sdk.cubid.CubidLogger
import com.belnerex.sdk.cubid.LogLevel
import com.belnerex.sdk.cubid.MediationEntry
import com.belnerex.sdk.cubid.ad.NativeAdModule.NativeAdListener2
import com.belnerex.sdk.cubid.util.CubidError
import com.belnerex.sdk.cubid.view.CubidNativeView

internal class NativeMediationLoader(context: Context, mediationList: List<MediationEntry>) {

    /**
     * This is nullable so destroy() can clear it; once it is null, loadTarget returns without
     * creating a module.
     */
    private var appContext: Context? = context

    // Entries for networks whose SDK is not initialized are dropped.
    private var mediations: List<MediationEntry> = mediationList.toMutableList().let { list ->
        if (!ReflectiveAdDispatcher.isInitialized()) list.removeAll(CubeXNetworkFilter)
        if (!UAdDispatcher.isInitialized()) list.removeAll(AdmobNetworkFilter)
        if (!UPanDispatcher.isInitialized()) list.removeAll(PangleNetworkFilter)
        list.toList()
    }

    /**
     * This is passed to removeAll and matches entries by network name, as do the two filters
     * below.
     */
    private object CubeXNetworkFilter : (MediationEntry) -> Boolean {
        override fun invoke(entry: MediationEntry) = entry.name == AdNetwork.CUBE_X
    }

    private object AdmobNetworkFilter : (MediationEntry) -> Boolean {
        override fun invoke(entry: MediationEntry) = entry.name == AdNetwork.ADMOB
    }

    private object PangleNetworkFilter : (MediationEntry) -> Boolean {
        override fun invoke(entry: MediationEntry) = entry.name == AdNetwork.PANGLE
    }

    /**
     * This is the module most recently created by loadTarget. load() compares it before and after
     * the call to see whether a new module was made.
     */
    private var targetModuleNative: NativeAdModule? = null
    /**
     * A value of -1 means the next load() starts at the first entry; otherwise it is the index
     * just after the entry that last won.
     */
    private var hitOrder: Int = -1
    private var userListener: NativeAdListener2? = null
    private var resourceIds: NativeAdModule.ResourceIds? = null

    private val relayListener: NativeAdListener2 = object : NativeAdListener2 {
        override fun onClick() {
            userListener?.onClick()
        }

        override fun onDisplay() {
            userListener?.onDisplay()
        }

        // Resetting hitOrder on a final result means a later load() starts again from the first
        // entry.
        override fun onLoaded(view: CubidNativeView) {
            hitOrder = -1
            userListener?.onLoaded(view)
        }

        override fun onLoadFailed(error: CubidError) {
            hitOrder = -1
            userListener?.onLoadFailed(error)
        }
    }

    // Falls through to the next mediation entry while any remain.
    private val onMediationAdFailed: (MediationEntry, CubidError) -> Unit = { mediation, error ->
        if (hitOrder < mediations.size) {
            CubidLogger.c_print(
                "native mediation failed",
                LogLevel.CHECKED,
                "order ${mediation.order} / code ${mediation.code} / reason ${error.code}, ${error.message}"
            )
            // This resumes from hitOrder. For example, with 3 entries, a failure at index 0 leaves
            // hitOrder at 1, so indices 1 and 2 are tried; a failure at index 2 gives 3, which is
            // not below 3, so the error is relayed.
            load()
        } else {
            relayListener.onLoadFailed(error)
        }
    }

    internal fun setResourceIds(resourceIds: NativeAdModule.ResourceIds) {
        this.resourceIds = resourceIds
    }

    internal fun setNativeMediationListener(listener: NativeAdListener2) {
        userListener = listener
    }

    /**
     * This is only called when resourceIds is non-null. Each id equal to -1 adds its name, so a
     * missing media and action give "Media, Action", and an empty result means nothing is missing.
     */
    private fun checkMissingIds() = resourceIds!!.run {
        val missingResources: MutableList<String> = mutableListOf()

        if (container.id == -1) missingResources.add("NativeLayout")
        if (media.id == -1) missingResources.add("Media")
        if (headLine.id == -1) missingResources.add("HeadLine")
        if (action.id == -1) missingResources.add("Action")

        missingResources.filter { it.isNotEmpty() }.joinToString(", ")
    }

    internal fun destroy() {
        userListener = null
        // Nothing to release if load() never started a network.
        targetModuleNative?.release()
        appContext = null
    }

    internal fun load() {
        val missingIds = if (resourceIds != null) checkMissingIds() else "All Missing"
        if (missingIds.isNotEmpty()) {
            CubidError.AD_FAILED_TO_NATIVE_MISSING_RESOURCE_IDS.apply {
                domain = CubidError.callerClassName
                message = missingIds
            }.also { relayListener.onLoadFailed(it) }
            return
        }

        mediations.run { if (hitOrder != -1) drop(hitOrder) else this }
            .forEach {
                // Entries that are not NATIVE, or that fail the chance check for their weight, are
                // skipped on this pass.
                if (it.type == AdType.NATIVE && ChanceRoller.chance(it.weight)) {
                    hitOrder = mediations.indexOf(it) + 1
                    val previousModule = targetModuleNative
                    loadTarget(it, resourceIds!!)

                    // This catches loadTarget returning without creating a module, for example
                    // when there is no context or the network name is unknown.
                    if (targetModuleNative == null || targetModuleNative === previousModule) {
                        CubidError.AD_FAILED_TO_MEDIATION_ERROR.apply {
                            domain = CubidError.callerClassName
                        }.also { error -> relayListener.onLoadFailed(error) }
                    }
                    return
                }
            }

        // This is reached when no remaining entry passes the type and chance checks, including
        // when the list is empty.
        CubidError.AD_FAILED_TO_MEDIATION_NO_HIT.apply {
            // An empty list has no last entry to log.
            mediations.lastOrNull()?.also { lastItem ->
                CubidLogger.c_print("Last call mediation : ${lastItem.order}/${lastItem.name}/${lastItem.type}/${lastItem.code}/${lastItem.weight}")
            }
            domain = CubidError.callerClassName
        }.also { relayListener.onLoadFailed(it) }
    }

    private fun loadTarget(mediation: MediationEntry, resourceIds: NativeAdModule.ResourceIds) {
        val context = appContext ?: return

        val targetModule: NativeAdModule = when (mediation.name) {
            AdNetwork.CUBE_X -> {
                // A code that is not numeric becomes -1 and is sent to the fallback path as an
                // invalid placement.
                val adCode = mediation.code.toIntOrNull() ?: -1
                if (adCode == -1) {
                    onMediationAdFailed(mediation, CubidError.AD_FAILED_TO_INVALID_PLACEMENT_ID)
                    return
                }
                ReflectiveAdDispatcher.ReflectiveNativeAd(context, adCode)
            }
            AdNetwork.ADMOB -> UAdDispatcher.NativeAd2(context, mediation.code)
            AdNetwork.PANGLE -> UPanDispatcher.PanNativeAd(context, mediation.code)
            else -> return
        }

        // The module is stored before it starts loading, so load() can tell that a new module was
        // created.
        targetModuleNative = targetModule
        targetModule.apply {
            // This listener binds the current entry, so a failure reaches onMediationAdFailed with
            // the entry to log.
            this.setNativeListener(object : NativeAdListener2 {
                override fun onClick() = relayListener.onClick()
                override fun onDisplay() = relayListener.onDisplay()
                override fun onLoaded(view: CubidNativeView) = relayListener.onLoaded(view)
                override fun onLoadFailed(error: CubidError) = onMediationAdFailed(mediation, error)
            })
            this.setLayoutIds(resourceIds)
        }.load()
    }
}
