/*
 * Wraps an AdPopcorn SSP interstitial video placement as a BaseAdFull so that an AdFullDialog can
 * load and show it. loadAd reads the placement id from the keyset, builds the SDK ad object with a
 * listener and starts the load. The SDK callbacks then report load, open, click, close or failure
 * back to the dialog. The loaded flag and videoAd together gate isReady. cancel clears both of
 * them and the stored model, so loadAd must succeed again before showAd has anything to play.
 */
package lib.page.core.ad.dialog.interstitial

import android.app.Activity
import android.content.Context
import android.view.ViewGroup

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.igaworks.ssp.AdPopcornSSP
import com.igaworks.ssp.SSPErrorCode
import com.igaworks.ssp.part.video.AdPopcornSSPInterstitialVideoAd
import com.igaworks.ssp.part.video.listener.IInterstitialVideoAdEventCallbackListener

import lib.page.core.ad.dialog.AdFullDialog
import lib.page.core.ad.dialog.BaseAdFull
import lib.page.core.util.CLog
import lib.page.core.util.FirebaseOpenAdConfig

class AdPopcornInterstitialVideo(
    private val context: Context,
    val dialog: AdFullDialog,
) : BaseAdFull() {
    private val logTag = "AdPopcornInterstitial"
    /**
     * A new ad object is created on each loadAd call; this is null before the first load and after
     * cancel.
     */
    private var videoAd: AdPopcornSSPInterstitialVideoAd? = null
    /**
     * Kept because the SDK callbacks arrive after loadAd returns. The open, open-failure and click
     * callbacks read this field, so once cancel clears it they skip reporting or fall back to
     * onLoadFail() without a model.
     */
    private var adModel: FirebaseOpenAdConfig.KeysetModel? = null
    /**
     * Set only by the loaded callback and reset only by cancel; a load failure leaves it
     * unchanged.
     */
    private var loaded = false

    /**
     * init runs only when the SDK reports that it is not yet initialised, so constructing several
     * wrappers does not initialise it again.
     */
    init {
        if (!AdPopcornSSP.isInitialized(context)) {
            AdPopcornSSP.init(context)
        }
    }

    /**
     * After this runs, isReady returns false until a new load succeeds.
     */
    override fun cancel() {
        CLog.v("AdPopcornInterstitialVideo", "destroy")
        videoAd?.destroy()
        videoAd = null
        adModel = null
        loaded = false
    }

    override fun isReady(): Boolean {
        return loaded && videoAd != null
    }

    /**
     * A missing or empty "ad_unit_id" fails at once, before the field is assigned, so any model
     * stored by an earlier load stays in place.
     */
    override fun loadAd(adModel: FirebaseOpenAdConfig.KeysetModel) {
        val id = adModel.keySet["ad_unit_id"] as String?
        if (id.isNullOrEmpty()) {
            CLog.d("AdPopcornInterstitialVideo", "PlacementId Error")
            dialog.onLoadFail(adModel)
            return
        }
        this.adModel = adModel

        try {
            videoAd = AdPopcornSSPInterstitialVideoAd(context).apply {
                setPlacementId(id)
                // The timeout is fixed here rather than read from the keyset.
                setNetworkScheduleTimeout(10)
                setEventCallbackListener(object : IInterstitialVideoAdEventCallbackListener {
                    override fun OnInterstitialVideoAdLoaded() {
                        CLog.v("AdPopcornInterstitialVideo", "OnInterstitialVideoAdLoaded")
                        loaded = true
                        // This callback reports the loadAd parameter captured by the closure, not
                        // the field, so a cancel between the load and this callback still reports
                        // the original model.
                        dialog.onLoaded(adModel = adModel)
                    }

                    override fun OnInterstitialVideoAdLoadFailed(errorCode: SSPErrorCode?) {
                        CLog.v("AdPopcornInterstitialVideo", "OnInterstitialVideoAdLoadFailed: ${errorCode?.errorMessage}")
                        dialog.onLoadFail(adModel)
                    }

                    override fun OnInterstitialVideoAdOpened() {
                        CLog.v("AdPopcornInterstitialVideo", "OnInterstitialVideoAdOpened")
                        this@AdPopcornInterstitialVideo.adModel?.let { dialog.onShowFromAdModule(it) }
                    }

                    override fun OnInterstitialVideoAdOpenFalied() {
                        CLog.v("AdPopcornInterstitialVideo", "OnInterstitialVideoAdOpenFalied")
                        // A failure to open is reported to the dialog as a load failure, with the
                        // model if one is still held.
                        this@AdPopcornInterstitialVideo.adModel?.let { dialog.onLoadFail(it) } ?: dialog.onLoadFail()
                    }

                    override fun OnInterstitialVideoAdClosed() {
                        CLog.v("AdPopcornInterstitialVideo", "OnInterstitialVideoAdClosed")
                        // State loss is allowed because the close can arrive after the hosting
                        // activity has saved its state.
                        dialog.dismissAllowingStateLoss()
                    }

                    override fun OnInterstitialVideoAdClicked() {
                        CLog.v("AdPopcornInterstitialVideo", "OnInterstitialVideoAdClicked")
                        this@AdPopcornInterstitialVideo.adModel?.let { dialog.onClick(adModel = it) }
                    }

                })
            }
            // The load starts only after the listener is attached, so the listener is in place
            // before any result can arrive.
            videoAd?.loadAd()
        } catch (e: Exception) {
            CLog.e("AdPopcornInterstitialVideo", "load error: ${e.message}")
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
            dialog.onLoadFail(adModel)
        }
    }

    /**
     * An unusable activity dismisses the dialog instead of reporting a failure, and a missing ad
     * reports a load failure. Otherwise the SDK plays the video, and the open and close outcomes
     * come back through the listener.
     */
    override fun showAd(container: ViewGroup, activity: Activity?) {
        try {
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                CLog.e("AdPopcornInterstitialVideo", "Activity is not available")
                dialog.dismissAllowingStateLoss()
                return
            }

            if (videoAd == null) {
                CLog.e("AdPopcornInterstitialVideo", "videoAd is null")
                adModel?.let { dialog.onLoadFail(it) } ?: dialog.onLoadFail()
                return
            }

            CLog.v("AdPopcornInterstitialVideo", "show: $videoAd")
            videoAd?.showAd()
        } catch (e: Exception) {
            CLog.e("AdPopcornInterstitialVideo", "show error: ${e.message}")
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
            adModel?.let { dialog.onLoadFail(it) } ?: dialog.onLoadFail()
        }
    }

    companion object
}
