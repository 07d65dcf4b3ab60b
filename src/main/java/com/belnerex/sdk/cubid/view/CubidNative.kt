/*
 * Loads a native ad for a placement by combining the placement's mediation entries with layout
 * resource ids gathered through Builder. build passes the builder to the private constructor,
 * which looks up the entries. loadAd validates SDK readiness and the entries, destroys any earlier
 * NativeMediationLoader, and creates a new one with the resource ids and a forwarding listener
 * before starting it. Loaded views, impressions, clicks and failures then reach the caller's
 * CubidNativeAdListener.
 */
package com.belnerex.sdk.cubid.view

import android.content.Context
import com.belnerex.sdk.cubid.CuBid
import com.belnerex.sdk.cubid.CuBidSettings
import com.belnerex.sdk.cubid.CubidLog
import com.belnerex.sdk.cubid.CubidLogger
import com.belnerex.sdk.cubid.LogLevel
import com.belnerex.sdk.cubid.MediationEntry
import com.belnerex.sdk.cubid.MediationMatcher
import com.belnerex.sdk.cubid.ad.NativeAdModule
import com.belnerex.sdk.cubid.ad.NativeAdModule.ResourceIdType
import com.belnerex.sdk.cubid.ad.NativeMediationLoader
import com.belnerex.sdk.cubid.util.CubidError

/**
 * The builder is kept by reference, so setter calls made after build still change the ids used by
 * later loadAd calls.
 */
class CubidNative private constructor(private val build: Builder) {

    /**
     * Replaced on each loadAd and cleared by destroy.
     */
    private var nativeMediationManager: NativeMediationLoader? = null
    private lateinit var mediationList: List<MediationEntry>
    private var listener: CubidNativeAdListener? = null

    init {
        try {
            // An unknown placement leaves mediationList uninitialized, and loadAd then reports
            // AD_FAILED_TO_INVALID_PLACEMENT_ID.
            MediationMatcher.matchMap[build.placementId]?.let {
                mediationList = it
                CubidLogger.c_print("create cubid native instance for placement id ${build.placementId}, hashcode:${mediationList.hashCode()}")
            }
        } catch (e: Exception) {
            // Lookup failures are swallowed, and their stack trace is printed only in tracer mode.
            if (CuBid.tracerMode)
                e.printStackTrace()
        }
    }

    fun destroy() {
        // The forwarding object reads this field on each event, so clearing it first silences late
        // callbacks from the loader.
        listener = null
        nativeMediationManager?.destroy()
        nativeMediationManager = null
    }

    fun loadAd() {
        // Ordered checks: the isInitialized test must come before isEmpty, which would otherwise
        // throw for an unknown placement.
        val validationError = when {
            !CuBidSettings.isInitialized() -> CubidError.AD_FAILED_TO_NOT_READY_INITIALIZATION
            !this::mediationList.isInitialized -> CubidError.AD_FAILED_TO_INVALID_PLACEMENT_ID
            mediationList.isEmpty() -> CubidError.AD_FAILED_TO_MEDIATION_EMPTY
            else -> null
        }

        if (validationError != null) {
            // With no listener set, the failure is dropped without any report.
            listener?.apply {
                validationError.domain = CubidError.callerClassName
                onLoadFailed(validationError)
            }
            return
        }

        // The earlier loader is destroyed so that only one is active per instance.
        nativeMediationManager?.destroy()

        nativeMediationManager = NativeMediationLoader(build.context, mediationList).apply {
            setNativeMediationListener(
                object : NativeAdModule.NativeAdListener2 {
                    override fun onClick() {
                        CubidLog.logWithHashcode(mediationList, StringBuilder("hashcode:"), "cubid native ad click", LogLevel.INFO)
                        listener?.onClick()
                    }

                    override fun onDisplay() {
                        CubidLog.logWithHashcode(mediationList, StringBuilder("hashcode:"), "cubid native ad display", LogLevel.INFO)
                        listener?.onImpression()
                    }

                    override fun onLoadFailed(error: CubidError) {
                        CubidLog.logWithHashcode(mediationList, StringBuilder("hashcode:"), "cubid native ad load failed", LogLevel.INFO)
                        listener?.onLoadFailed(error)
                    }

                    override fun onLoaded(view: CubidNativeView) {
                        CubidLog.logWithHashcode(mediationList, StringBuilder("hashcode:"), "cubid native ad loaded", LogLevel.INFO)
                        listener?.onLoaded(view)
                    }
                }.also { listener ->
                    val resourceIds = NativeAdModule.ResourceIds(
                        ResourceIdType.ContainerIdType(build.nativeTopLayout),
                        ResourceIdType.MediaIdType(build.adMediaID),
                        ResourceIdType.IconIdType(build.adAppIconID),
                        ResourceIdType.HeadlineIdType(build.adHeadLine),
                        ResourceIdType.BodyIdType(build.adBodyID),
                        ResourceIdType.ActionIdType(build.adCallToActionID)
                    )
                    // Inside also, the name listener refers to the new object, so this@apply is
                    // needed to reach the loader. The ids are therefore set before
                    // setNativeMediationListener runs, and any id left unset goes through as -1.
                    this@apply.setResourceIds(resourceIds)
                })
        }

        // The field was just assigned, so this call starts the new loader.
        nativeMediationManager?.load()
    }

    /**
     * Must be set before loadAd to receive validation failures. Setting it later also redirects
     * events from a running loader.
     */
    fun setNativeListener(listener: CubidNativeAdListener) {
        this.listener = listener
    }

    /**
     * Collects the placement and view resource ids. Each id left unset stays -1.
     */
    class Builder(internal var context: Context, internal val placementId: String) {

        /**
         * Backing value for nativeTopLayout, which is passed as the container id.
         */
        private var _nativeTopLayoutID: Int = -1
        internal val nativeTopLayout: Int
            get() = _nativeTopLayoutID

        private var _adMediaID: Int = -1
        internal val adMediaID: Int
            get() = _adMediaID

        private var _adBodyID: Int = -1
        internal val adBodyID: Int
            get() = _adBodyID

        private var _adHeadLineID: Int = -1
        internal val adHeadLine: Int
            get() = _adHeadLineID

        private var _adAppIconID: Int = -1
        internal val adAppIconID: Int
            get() = _adAppIconID

        private var _adCallToActionID: Int = -1
        internal val adCallToActionID: Int
            get() = _adCallToActionID

        private var _nativeAdViewID: Int = -1

        /**
         * Each setter returns the same builder so calls can be chained, e.g. Builder(ctx,
         * id).setAdMediaID(m).setAdBodyID(b).build().
         */
        fun setNativeLayoutID(nativeLayoutID: Int): Builder {
            this._nativeTopLayoutID = nativeLayoutID

            return this
        }

        fun setAdMediaID(adMediaID: Int): Builder {
            this._adMediaID = adMediaID

            return this
        }

        fun setAdBodyID(adBodyID: Int): Builder {
            this._adBodyID = adBodyID

            return this
        }

        fun setAdHeadLineID(adHeadLineID: Int): Builder {
            this._adHeadLineID = adHeadLineID

            return this
        }

        fun setAdIconID(adIconID: Int): Builder {
            this._adAppIconID = adIconID

            return this
        }

        fun setAdCallToActionID(adCallToActionID: Int): Builder {
            this._adCallToActionID = adCallToActionID

            return this
        }

        /**
         * Each call creates a new CubidNative that shares this builder.
         */
        fun build(): CubidNative {
            return CubidNative(this)
        }
    }

}
