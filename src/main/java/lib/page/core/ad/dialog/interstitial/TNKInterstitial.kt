/*
 * Wraps a TNK interstitial as a BaseAdFull so that AdFullDialog can load, check and show it.
 * loadAd reads the app and placement ids from the keyset and sets the publisher id. It then builds
 * an InterstitialAdItem whose listener forwards load, show, click, close and error events back to
 * the dialog, and starts the load. isReady and showAd depend on the flag and item that loading
 * stores, so loadAd must run before them; cancel clears all of that state.
 */
package lib.page.core.ad.dialog.interstitial

import android.app.Activity
import android.content.Context
import android.view.ViewGroup

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.tnkfactory.ad.AdConfiguration
import com.tnkfactory.ad.AdError
import com.tnkfactory.ad.AdItem
import com.tnkfactory.ad.AdListener
import com.tnkfactory.ad.InterstitialAdItem

import lib.page.core.ad.dialog.AdFullDialog
import lib.page.core.ad.dialog.BaseAdFull
import lib.page.core.util.CLog
import lib.page.core.util.FirebaseOpenAdConfig

class TNKInterstitial(val context: Context, val dialog: AdFullDialog) : BaseAdFull() {
    /**
     * Created in loadAd; while this is null, showAd reports a failure instead of showing.
     */
    private var interstitialAdItem: InterstitialAdItem? = null
    /**
     * Keyset of the current load, read by the listener callbacks; once cancel sets it to null,
     * those callbacks report failure without a model or skip the dialog call.
     */
    private var adModel: FirebaseOpenAdConfig.KeysetModel? = null
    /**
     * Set true by onLoad and false by onError or cancel.
     */
    private var loaded = false
    /**
     * Written only by showAd after all its checks pass, and cleared by cancel.
     */
    private var activity: Activity? = null

    /**
     * Dropping the item and the flag makes isReady return false until a new load succeeds.
     */
    override fun cancel() {
        CLog.v("TNKInterstitial", "destroy")
        interstitialAdItem = null
        adModel = null
        loaded = false
        activity = null
    }

    /**
     * Needs both the local flag and the SDK's own state; a load that fired onLoad but whose item
     * the SDK no longer reports as loaded gives false.
     */
    override fun isReady(): Boolean =
        loaded && interstitialAdItem?.isLoaded == true

    override fun loadAd(adModel: FirebaseOpenAdConfig.KeysetModel) {
        // A missing app id or placement id key fails the load at once, before any SDK call.
        val appId = adModel.keySet["tnkad_app_id"] as String?
        if (appId == null) {
            dialog.onLoadFail(adModel)
            return
        }
        val placementId = adModel.keySet["tnkad_placement_id"] as String?
        if (placementId == null) {
            dialog.onLoadFail(adModel)
            return
        }
        // The publisher id is set before the placement check, so an empty placement string fails
        // the load but leaves the publisher id configured.
        AdConfiguration.setPublisherId(context, appId)
        if (placementId.isEmpty()) {
            CLog.d("TNKInterstitial", "PlacementId Error")
            dialog.onLoadFail(adModel)
            return
        }

        // Stored before the item is built so that the listener callbacks can report against this
        // keyset.
        this.adModel = adModel
        try {
            interstitialAdItem = InterstitialAdItem(context, placementId).apply {
                setListener(object : AdListener() {
                    override fun onShow(adItem: AdItem) {
                        CLog.v("TNKInterstitial", "onShow")
                        this@TNKInterstitial.adModel?.let { dialog.onShowFromAdModule(it) }
                    }

                    override fun onLoad(adItem: AdItem) {
                        CLog.v("TNKInterstitial", "onLoad")
                        // The flag is set before the dialog is told; if cancel already cleared the
                        // keyset, the dialog gets a failure without a model instead of onLoaded.
                        loaded = true
                        this@TNKInterstitial.adModel?.let {
                            dialog.onLoaded(it)
                        } ?: dialog.onLoadFail()
                    }

                    override fun onClose(adItem: AdItem, close_type: Int) {
                        super.onClose(adItem, close_type)
                        // Any close of the ad also dismisses the hosting dialog, whatever
                        // close_type is.
                        dialog.dismissAllowingStateLoss()
                    }

                    override fun onClick(adItem: AdItem) {
                        CLog.v("TNKInterstitial", "onClick")
                        this@TNKInterstitial.adModel?.let { dialog.onClick(it) }
                    }

                    override fun onError(adItem: AdItem, error: AdError?) {
                        CLog.v("TNKInterstitial", "onError: ${error?.message}")
                        // Clearing the flag keeps isReady false after an SDK error.
                        loaded = false
                        this@TNKInterstitial.adModel?.let { dialog.onLoadFail(it) } ?: dialog.onLoadFail()
                    }
                })
            }
            interstitialAdItem?.load()
        } catch (e: Exception) {
            // Exceptions from building or loading the item are logged, recorded in Crashlytics and
            // turned into a load failure for this keyset.
            CLog.e("TNKInterstitial", "load error: ${e.message}")
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
            dialog.onLoadFail(adModel)
        }
    }

    override fun showAd(container: ViewGroup, activity: Activity?) {
        try {
            // An unusable activity only dismisses the dialog rather than reporting a load failure.
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                CLog.e("TNKInterstitial", "Activity is not available")
                dialog.dismissAllowingStateLoss()
                return
            }

            // A missing or not yet loaded item is reported as a load failure so the dialog can
            // move on.
            if (interstitialAdItem == null) {
                CLog.e("TNKInterstitial", "interstitialAdItem is null")
                adModel?.let { dialog.onLoadFail(it) } ?: dialog.onLoadFail()
                return
            }

            if (interstitialAdItem?.isLoaded != true) {
                CLog.e("TNKInterstitial", "interstitialAdItem is not loaded")
                adModel?.let { dialog.onLoadFail(it) } ?: dialog.onLoadFail()
                return
            }

            this.activity = activity

            CLog.v("TNKInterstitial", "show: $interstitialAdItem")
            interstitialAdItem?.show(activity)
        } catch (e: Exception) {
            // Show-time exceptions are recorded the same way and also reported as a load failure.
            CLog.e("TNKInterstitial", "show error: ${e.message}")
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
            adModel?.let { dialog.onLoadFail(it) } ?: dialog.onLoadFail()
        }
    }
}
