/*
 * Wraps an AdPopcorn SSP interstitial behind the BaseAdFull contract. The SDK is initialized once
 * at construction. loadAd builds an ad for the "ad_unit_id" placement and registers two listeners.
 * Load callbacks report onLoaded or onLoadFail, and show callbacks report clicks, opens, closes
 * and open failures. The model of the latest load is kept in lastModel, so the show callbacks and
 * showAd can report against it. isReady needs both a loaded flag and a live ad object, and cancel
 * clears all three pieces of state.
 */
package lib.page.core.ad.dialog.interstitial

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.igaworks.ssp.AdPopcornSSP
import com.igaworks.ssp.SSPErrorCode
import com.igaworks.ssp.part.interstitial.AdPopcornSSPInterstitialAd
import com.igaworks.ssp.part.interstitial.listener.IInterstitialLoadEventCallbackListener
import com.igaworks.ssp.part.interstitial.listener.IInterstitialShowEventCallbackListener
import lib.page.core.ad.dialog.AdFullDialog
import lib.page.core.ad.dialog.BaseAdFull
import lib.page.core.util.CLog
import lib.page.core.util.FirebaseOpenAdConfig

class AdPopcornInterstitial(
    private val context: Context,
    private val dialog: AdFullDialog
) : BaseAdFull() {

    private var popcornAd: AdPopcornSSPInterstitialAd? = null
    private val logTag = "AdPopcornInterstitial"

    /**
     * Set by each loadAd that passes the placement check and cleared by cancel; while null, click
     * and open events are dropped and failures use the model-less onLoadFail().
     */
    private var lastModel: FirebaseOpenAdConfig.KeysetModel? = null
    private var adReceived = false

    /**
     * Initialization is skipped when the SDK reports it is already initialized, so several
     * instances share one SDK setup.
     */
    init {
        if (!AdPopcornSSP.isInitialized(context)) {
            AdPopcornSSP.init(context)
        }
    }

    override fun loadAd(adModel: FirebaseOpenAdConfig.KeysetModel) {
        // A missing, null or empty "ad_unit_id" fails at once, before any ad object or lastModel
        // is touched.
        val placementId = adModel.keySet["ad_unit_id"] as String?
        if (placementId.isNullOrEmpty()) {
            CLog.d(logTag, "PlacementId Error")
            dialog.onLoadFail(adModel)
            return
        }

        lastModel = adModel

        try {
            popcornAd = AdPopcornSSPInterstitialAd(context)
            popcornAd?.apply {
                setPlacementId(placementId)
                // A context that is not an Activity passes null here.
                setCurrentActivity(context as? Activity)

                // Load callbacks use the captured adModel, so they report against this load even
                // after lastModel changes.
                setInterstitialLoadEventCallbackListener(object : IInterstitialLoadEventCallbackListener {
                    override fun OnInterstitialLoaded() {
                        CLog.v(logTag, "OnInterstitialLoaded")
                        adReceived = true
                        dialog.onLoaded(adModel)
                    }

                    override fun OnInterstitialReceiveFailed(errorCode: SSPErrorCode?) {
                        CLog.v(logTag, "OnInterstitialReceiveFailed: ${errorCode?.errorMessage}")
                        dialog.onLoadFail(adModel)
                    }
                })

                // Show callbacks read lastModel at call time, so after cancel they no longer
                // report clicks or opens.
                setInterstitialShowEventCallbackListener(object : IInterstitialShowEventCallbackListener {
                    override fun OnInterstitialClicked() {
                        CLog.v(logTag, "OnInterstitialClicked")
                        lastModel?.let { dialog.onClick(it) }
                    }

                    override fun OnInterstitialClosed(closeEvent: Int) {
                        CLog.v(logTag, "OnInterstitialClosed: closeEvent=$closeEvent")
                        dialog.dismissAllowingStateLoss()
                    }

                    override fun OnInterstitialOpenFailed(errorCode: SSPErrorCode?) {
                        CLog.v(logTag, "OnInterstitialOpenFailed: ${errorCode?.errorMessage}")
                        lastModel?.let { dialog.onLoadFail(it) } ?: dialog.onLoadFail()
                    }

                    override fun OnInterstitialOpened() {
                        CLog.v(logTag, "OnInterstitialOpened")
                        lastModel?.let { dialog.onShowFromAdModule(it) }
                    }
                })

                // Inside apply, the no-argument loadAd() resolves to the SDK object's method, not
                // this class's loadAd(adModel), so it starts the SDK load rather than recursing.
                loadAd()
            }
        } catch (e: Exception) {
            // Any exception while building or configuring the ad is logged, recorded in
            // Crashlytics and reported as a load failure for this model.
            CLog.e(logTag, "load error: ${e.message}")
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
            dialog.onLoadFail(adModel)
        }
    }

    /**
     * An unusable Activity closes the dialog. A missing ad object or any exception reports a load
     * failure, with lastModel when one is held.
     */
    override fun showAd(container: ViewGroup, activity: Activity?) {
        try {
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                CLog.e(logTag, "Activity is not available")
                dialog.dismissAllowingStateLoss()
                return
            }

            if (popcornAd == null) {
                CLog.e(logTag, "interstitialAd is null")
                lastModel?.let { dialog.onLoadFail(it) } ?: dialog.onLoadFail()
                return
            }

            CLog.v(logTag, "show: $popcornAd")
            popcornAd?.showAd()
        } catch (e: Exception) {
            CLog.e(logTag, "show error: ${e.message}")
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
            lastModel?.let { dialog.onLoadFail(it) } ?: dialog.onLoadFail()
        }
    }

    /**
     * After this, isReady is false and show callbacks drop click and open events until loadAd runs
     * again.
     */
    override fun cancel() {
        CLog.v(logTag, "destroy")
        popcornAd?.destroy()
        popcornAd = null
        lastModel = null
        adReceived = false
    }

    /**
     * adReceived alone isn't enough: cancel nulls popcornAd, and this check also requires the ad
     * object to exist.
     */
    override fun isReady(): Boolean {
        return adReceived && popcornAd != null
    }

    companion object
}
