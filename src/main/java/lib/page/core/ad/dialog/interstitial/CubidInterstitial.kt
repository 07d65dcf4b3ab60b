/*
 * Loads and shows a CuBid interstitial for an AdFullDialog, and passes its load, click and close
 * events back to the dialog. loadAd checks the keyset for media and placement ids and initializes
 * the CuBid SDK when it is not yet initialized. loadPlacement then builds the interstitial,
 * attaches a listener and starts the load. The listener sets the flag that isReady returns, and
 * showAd displays only the object built there, so it needs a finished load. cancel destroys that
 * object and clears the shared state.
 */
package lib.page.core.ad.dialog.interstitial

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.belnerex.sdk.cubid.CuBidInitListener
import com.belnerex.sdk.cubid.CuBidSettings
import com.belnerex.sdk.cubid.util.CubidError
import com.belnerex.sdk.cubid.view.CubidInterstitialListener
import com.google.firebase.crashlytics.FirebaseCrashlytics
import lib.page.core.ad.dialog.AdFullDialog
import lib.page.core.ad.dialog.BaseAdFull
import lib.page.core.util.CLog
import lib.page.core.util.FirebaseOpenAdConfig

class CubidInterstitial(
    private val context: Context,
    val dialog: AdFullDialog
) : BaseAdFull() {

    companion object

    /**
     * Written with its full package because it has the same simple name as this class.
     */
    private var cubidInterstitial: com.belnerex.sdk.cubid.view.CubidInterstitial? = null
    private var adModel: FirebaseOpenAdConfig.KeysetModel? = null
    /**
     * Set by the listener: true after onLoaded, false after onLoadFailed or cancel.
     */
    private var isReady = false
    private var activity: Activity? = null

    override fun cancel() {
        CLog.v("CubidInterstitial", "destroy")
        cubidInterstitial?.destroy()
        cubidInterstitial = null
        adModel = null
        isReady = false
        activity = null
    }

    override fun isReady(): Boolean = isReady

    /**
     * Both ids must be non-empty strings; otherwise the failure is reported and the stored adModel
     * is left unchanged.
     */
    override fun loadAd(adModel: FirebaseOpenAdConfig.KeysetModel) {
        val mediaId = adModel.keySet["media_id"] as String?
        val placementId = adModel.keySet["placement_id"] as String?

        if (mediaId.isNullOrEmpty() || placementId.isNullOrEmpty()) {
            CLog.d("CubidInterstitial", "SetId or PlacementId Error")
            dialog.onLoadFail(adModel)
            return
        }

        // Stored before loading, so the listener callbacks, which read this field, report against
        // this model.
        this.adModel = adModel

        try {
            // When the SDK is already initialized, the placement loads right away; otherwise it
            // loads only after onSuccess.
            if (!CuBidSettings.isInitialized()) {
                CuBidSettings.initialize(context, mediaId, "userId", object : CuBidInitListener {
                    override fun onSuccess() {
                        CLog.v("CubidInterstitial", "SDK init Success")
                        loadPlacement(placementId)
                    }

                    override fun onFailed(message: String) {
                        CLog.v("CubidInterstitial", "SDK init Failed: $message")
                        dialog.onLoadFail(adModel)
                    }
                })
                // Debug mode is set right after initialize is called, not after initialization
                // succeeds.
                CuBidSettings.setDebugMode(false)
            } else {
                loadPlacement(placementId)
            }
        } catch (e: Exception) {
            // An exception during initialization or load setup is recorded and reported as a load
            // failure.
            CLog.e("CubidInterstitial", "load error: ${e.message}")
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
            dialog.onLoadFail(adModel)
        }
    }

    /**
     * An unusable activity here only logs and returns, without dismissing the dialog or reporting
     * a failure.
     */
    override fun showAd(container: ViewGroup, activity: Activity?) {
        try {
            CLog.v("CubidInterstitial", "show: cubidInterstitial=$cubidInterstitial, activity=$activity")

            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                CLog.e("CubidInterstitial", "Activity is not available")
                return
            }

            this.activity = activity
            // If loadPlacement never ran, nothing is shown.
            cubidInterstitial?.showAd(activity)

        } catch (e: Exception) {
            CLog.e("CubidInterstitial", "show error: ${e.message}")
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Each call builds a new interstitial for the placement and replaces the field.
     */
    private fun loadPlacement(placementId: String) {
        cubidInterstitial = com.belnerex.sdk.cubid.view.CubidInterstitial(context, placementId).apply {
            setInterstitialListener(object : CubidInterstitialListener {
                override fun onLoaded() {
                    CLog.v("CubidInterstitial", "onLoaded")
                    isReady = true
                    // If cancel cleared adModel before this callback arrives, the model-less
                    // onLoadFail is called instead of onLoaded.
                    adModel?.let { dialog.onLoaded(it) } ?: dialog.onLoadFail()
                }

                override fun onShow() {
                    CLog.v("CubidInterstitial", "onShow")
                }

                override fun onClose() {
                    CLog.v("CubidInterstitial", "onClose")
                    // Closing the ad dismisses the dialog.
                    dialog.dismissAllowingStateLoss()
                }

                override fun onClick() {
                    CLog.v("CubidInterstitial", "onClick")
                    adModel?.let { dialog.onClick(it) }
                }

                override fun onLoadFailed(error: CubidError) {
                    CLog.v("CubidInterstitial", "onLoadFailed: ${error.code} ${error.message}")
                    isReady = false
                    adModel?.let { dialog.onLoadFail(it) } ?: dialog.onLoadFail()
                }
            })
        }

        // load starts after the listener is attached, so the listener is in place before any
        // result.
        cubidInterstitial?.load()
    }
}
