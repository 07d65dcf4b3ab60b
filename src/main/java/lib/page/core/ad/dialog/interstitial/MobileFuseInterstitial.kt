/*
 * Loads and shows a MobileFuse interstitial for AdFullDialog. loadAd checks the placement id,
 * keeps the keyset model and initializes MobileFuse; on success, loadPlacement creates the ad and
 * starts the load. The listener sets or clears the loaded flag and reports each event to the
 * dialog, and closing the ad dismisses the dialog. isReady needs both the flag and the SDK's own
 * loaded state. showAd checks the activity and the ad, then lets the SDK show it, and cancel
 * destroys the ad and resets all state.
 */
package lib.page.core.ad.dialog.interstitial

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mobilefuse.sdk.AdError
import com.mobilefuse.sdk.MobileFuse
import com.mobilefuse.sdk.MobileFuseInterstitialAd
import com.mobilefuse.sdk.SdkInitListener
import lib.page.core.ad.dialog.AdFullDialog
import lib.page.core.ad.dialog.BaseAdFull
import lib.page.core.util.CLog
import lib.page.core.util.FirebaseOpenAdConfig.KeysetModel

/**
 * Interstitial backed by the MobileFuse SDK (keyset key "ad_unit_id", the placement id). Built
 * with the activity context, which the SDK shows the ad over. Every outcome is reported to dialog.
 */
class MobileFuseInterstitial(
    val context: Context,
    val dialog: AdFullDialog
) : BaseAdFull() {
    private var interstitial: MobileFuseInterstitialAd? = null
    /**
     * Kept so that showAd can report failures with this model. It is null before loadAd and after
     * cancel, and then the no-argument onLoadFail is used.
     */
    private var adModel: KeysetModel? = null
    /**
     * Set on load and cleared when the ad expires or on cancel.
     */
    private var loaded = false

    override fun cancel() {
        CLog.v(TAG, "destroy")
        interstitial?.destroy()
        interstitial = null
        adModel = null
        loaded = false
    }

    /**
     * Both conditions must hold. For example, after onAdExpired the flag is false, so the ad is
     * not ready even if the SDK object still exists.
     */
    override fun isReady(): Boolean = loaded && interstitial?.isLoaded == true

    override fun loadAd(adModel: KeysetModel) {
        val placementId = adModel.keySet["ad_unit_id"]
        if (placementId.isNullOrEmpty()) {
            dialog.onLoadFail(adModel)
            return
        }
        // The model is stored before init, so a showAd failure can name it even while init is
        // still pending.
        this.adModel = adModel
        // MobileFuse.init runs on every load, and an init error counts as a load failure.
        MobileFuse.init(object : SdkInitListener {
            override fun onInitSuccess() {
                loadPlacement(adModel, placementId)
            }

            override fun onInitError() {
                dialog.onLoadFail(adModel)
            }
        })
    }

    private fun loadPlacement(model: KeysetModel, placementId: String) {
        val ad = MobileFuseInterstitialAd(context, placementId)
        interstitial = ad
        ad.setListener(object : MobileFuseInterstitialAd.Listener {
            override fun onAdLoaded() {
                CLog.v(TAG, "onAdLoaded")
                loaded = true
                dialog.onLoaded(model)
            }

            override fun onAdNotFilled() {
                CLog.v(TAG, "onAdNotFilled")
                dialog.onLoadFail(model)
            }

            override fun onAdRendered() {
                dialog.onShowFromAdModule(model)
            }

            override fun onAdClicked() {
                dialog.onClick(model)
            }

            override fun onAdExpired() {
                // Expiry only clears the flag; the dialog is not told.
                loaded = false
            }

            override fun onAdError(adError: AdError?) {
                CLog.v(TAG, "onAdError : ${adError?.errorMessage}")
                // Errors after a successful load are not reported as load failures.
                if (!loaded) dialog.onLoadFail(model)
            }

            // Closing the ad also closes the hosting dialog.
            override fun onAdClosed() {
                dialog.dismissAllowingStateLoss()
            }
        })
        ad.loadAd()
    }

    override fun showAd(container: ViewGroup, activity: Activity?) {
        try {
            // The activity is checked first, so no ad is shown over an activity that is finishing
            // or destroyed. The dialog is then dismissed rather than sent a failure.
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                CLog.e(TAG, "Activity is not available")
                dialog.dismissAllowingStateLoss()
                return
            }
            val ad = interstitial
            // This checks the SDK's own isLoaded state, not the local flag.
            if (ad == null || !ad.isLoaded) {
                // The failure is reported with the model when one is known, and otherwise with no
                // argument.
                adModel?.let { dialog.onLoadFail(it) } ?: dialog.onLoadFail()
                return
            }
            ad.showAd()
        } catch (e: Exception) {
            CLog.e(TAG, "show error: ${e.message}")
            FirebaseCrashlytics.getInstance().recordException(e)
            adModel?.let { dialog.onLoadFail(it) } ?: dialog.onLoadFail()
        }
    }

    private companion object {
        private const val TAG = "MobileFuseInterstitial"
    }
}
