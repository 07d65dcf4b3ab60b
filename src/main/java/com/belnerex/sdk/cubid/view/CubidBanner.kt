/*
 * Provides a FrameLayout that loads and shows a banner ad through BannerMediation for one
 * placement id. The constructor looks up the placement's mediation entries. loadAd checks the SDK
 * initialization and those entries, and reports the first failure to the listener. Otherwise it
 * builds a fresh BannerMediation with the current size and forwards its callbacks to the listener,
 * with logging. A loaded ad view replaces the banner's children on the main thread, so setSize
 * must come before loadAd to take effect.
 */
package com.belnerex.sdk.cubid.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.belnerex.sdk.cubid.CubidLog
import com.belnerex.sdk.cubid.CubidLogger
import com.belnerex.sdk.cubid.CuBid
import com.belnerex.sdk.cubid.CuBidSettings
import com.belnerex.sdk.cubid.LogLevel
import com.belnerex.sdk.cubid.MediationEntry
import com.belnerex.sdk.cubid.MediationMatcher
import com.belnerex.sdk.cubid.ad.BannerAd2
import com.belnerex.sdk.cubid.ad.BannerMediation
import com.belnerex.sdk.cubid.util.CubidError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CubidBanner(
    private val context: Context,
    placementId: String
) : FrameLayout(context) {
    /**
     * The field is read when each callback fires, so a replacement listener receives later events.
     * While it is null, every event is dropped, including the errors from loadAd's checks.
     */
    private var listener: CubidBannerListener? = null
    private var bannerMediation: BannerMediation? = null
    private var bannerSize: CubidSize = CubidSize.TYPE_320X50
    /**
     * This stays unset for an unknown placement, and loadAd checks isInitialized before any other
     * read.
     */
    private lateinit var mediationList: List<MediationEntry>

    /**
     * An unknown placement id leaves mediationList uninitialized, which loadAd reports as
     * AD_FAILED_TO_INVALID_PLACEMENT_ID.
     */
    init {
        try {
            // initView runs only for a known placement. Any exception in this block is swallowed
            // and printed only in tracer mode.
            MediationMatcher.matchMap[placementId]?.let {
                mediationList = it
                initView()
                CubidLogger.c_print("create cubid banner instance for placement id ${placementId}, hashcode:${mediationList.hashCode()}")
            }
        } catch (e: Exception) {
            if(CuBid.tracerMode) e.printStackTrace()
        }

    }

    private fun convertSize(size: CubidSize): BannerAd2.BannerSize {
        return when (size) {
            CubidSize.TYPE_320X50 -> BannerAd2.BannerSize.BANNER_320X50
            CubidSize.TYPE_300X250 -> BannerAd2.BannerSize.BANNER_300X250
            CubidSize.TYPE_320X100 -> BannerAd2.BannerSize.BANNER_320X100
        }
    }

    fun setBannerListener(listener: CubidBannerListener) {
        this.listener = listener
    }

    fun setSize(size: CubidSize) {
        bannerSize = size
    }

    fun loadAd() {
        // The checks run in order and the first match wins: an uninitialized SDK with an unknown
        // placement reports NOT_READY_INITIALIZATION. The isInitialized check must come before
        // isEmpty, because reading an unset lateinit throws.
        val error = when{
            !CuBidSettings.isInitialized() -> CubidError.AD_FAILED_TO_NOT_READY_INITIALIZATION
            !::mediationList.isInitialized -> CubidError.AD_FAILED_TO_INVALID_PLACEMENT_ID
            mediationList.isEmpty() -> CubidError.AD_FAILED_TO_MEDIATION_EMPTY
            else -> null
        }

        if (error != null) {
            listener?.also {
                error.domain = CubidError.callerClassName
                it.onLoadFail(error)
            }
            return
        }

        // The previous mediation is destroyed so that a repeated loadAd leaves only the newest one
        // running and delivering callbacks.
        bannerMediation?.destroy()
        bannerMediation = BannerMediation(
            context,
            mediationList
        ).also { mediation ->
            mediation.setBannerMediationListener(object : BannerAd2.BannerListener2 {
                override fun onLoaded(view: View) {
                    // attachView posts its work to the main dispatcher, so listener.onLoad can run
                    // before the view is actually added.
                    attachView(view)
                    CubidLog.logWithHashcode(mediationList, StringBuilder("hashcode:"), "cubid banner ad loaded", LogLevel.INFO)
                    listener?.onLoad()
                }

                override fun onLoadFailed(error: CubidError) {
                    CubidLog.logWithHashcode(mediationList, StringBuilder("hashcode:"), "cubid banner ad load failed", LogLevel.INFO)
                    listener?.onLoadFail(error)
                }

                override fun onDisplay() {
                    CubidLog.logWithHashcode(mediationList, StringBuilder("hashcode:"), "cubid banner ad impressed", LogLevel.INFO)
                    listener?.onDisplay()
                }

                override fun onClick() {
                    CubidLog.logWithHashcode(mediationList, StringBuilder("hashcode:"), "cubid banner ad click", LogLevel.INFO)
                    listener?.onClick()
                }
            })
        }

        // The size is read at this moment, so a later setSize does not affect this load.
        bannerMediation?.setSize(convertSize(bannerSize))

        bannerMediation?.load()
    }

    /**
     * After destroy, loadAd can still be called and builds a new mediation, but events reach no
     * one until a listener is set again.
     */
    fun destroy(){
        listener = null
        bannerMediation?.destroy()
        bannerMediation = null
    }

    private fun attachView(view: View) {
        // The view is detached from any former parent first, because addView throws for a view
        // that already has one. Each call launches in a new scope that destroy does not cancel.
        CoroutineScope(Dispatchers.Main).launch {
            (view.parent as? ViewGroup)?.removeView(view)
            this@CubidBanner.removeAllViews()
            this@CubidBanner.addView(view)
        }
    }

    /**
     * The banner wraps its content and asks to be centered in its parent.
     */
    private fun initView() {
        layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER
        }
    }
}
