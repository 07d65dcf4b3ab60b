/*
 * Wraps an AdPie interstitial behind the BaseAdFull contract. loadAd reads "media_id" and
 * "unit_id" from the keyset model, initializes the SDK and creates and loads an InterstitialAd.
 * Its listener forwards each SDK event to the AdFullDialog. Once onAdLoaded has set adReceived,
 * isReady reports true, and showAd asks the SDK to present the ad full screen. cancel detaches the
 * listener, destroys the ad and clears the flag.
 */
package lib.page.core.ad.dialog.interstitial

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.gomfactory.adpie.sdk.AdPieSDK
import com.gomfactory.adpie.sdk.InterstitialAd
import com.google.firebase.crashlytics.FirebaseCrashlytics
import lib.page.core.BaseApplication
import lib.page.core.ad.dialog.AdFullDialog
import lib.page.core.ad.dialog.BaseAdFull
import lib.page.core.util.CLog
import lib.page.core.util.FirebaseOpenAdConfig

class AdPieInterstitial(
    private val context: Context,
    private val dialog: AdFullDialog
) : BaseAdFull() {
    private val mediaId = "YOUR_ADPIE_MEDIA_ID"
    private val unitId = "YOUR_ADPIE_UNIT_ID"
    private var interstitialAd: InterstitialAd? = null
    private var adReceived = false // Ad was loaded and ready to be displayed

    override fun loadAd(adModel: FirebaseOpenAdConfig.KeysetModel) {
        // After the isNullOrEmpty checks, both values are smart-cast to non-null String for the
        // SDK calls.
        val mediaId: String? = adModel.keySet["media_id"] as String?
        val unitId: String? = adModel.keySet["unit_id"] as String?
        if (mediaId.isNullOrEmpty()
            || unitId.isNullOrEmpty()
        ) {
            CLog.d("MediaID or UnitId Error")
            dialog.onLoadFail(adModel)
            return
        }
        // The SDK is initialized with the application context and this load's mediaId each time
        // loadAd passes the key check.
        AdPieSDK.getInstance().initialize(BaseApplication.context, mediaId)

        interstitialAd = InterstitialAd(context, unitId)
        // Load outcomes call onLoaded or onLoadFail; a shown ad calls onShowFromAdModule, a click
        // calls onClick, and both a failed show and a dismissal close the dialog.
        interstitialAd?.setAdListener(object : InterstitialAd.InterstitialAdListener {

            override fun onAdLoaded() {
                // Ad loaded callback
                CLog.v("AdPieInterstitial onAdLoaded")
                adReceived = true
                dialog.onLoaded(adModel)
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                // Ad failed loading
                CLog.v("AdPieInterstitial onAdFailedToLoad : $errorCode")
                dialog.onLoadFail(adModel)
            }

            override fun onAdShown() {
                // Ad displayed
                dialog.onShowFromAdModule(adModel)
            }

            override fun onAdFailedToShow() {
                // Ad failed displaying
                dialog.dismissAllowingStateLoss()
            }

            override fun onAdClicked() {
                // Ad clicked callback
                dialog.onClick(adModel)
            }

            override fun onAdDismissed() {
                // Ad dismissed
                dialog.dismissAllowingStateLoss()
            }
        })
        // The listener is attached before load, so the load result reaches the dialog.
        interstitialAd?.load()
    }

    override fun showAd(
        container: ViewGroup,
        activity: Activity?
    ) {
        // An Activity that is null, finishing or destroyed closes the dialog instead of showing.
        // Without an ad object, or on any exception, the dialog gets the model-less onLoadFail(),
        // since this class keeps no model.
        try {
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                CLog.e("AdPieInterstitial", "Activity is not available")
                dialog.dismissAllowingStateLoss()
                return
            }
            if (interstitialAd == null) {
                CLog.e("AdPieInterstitial", "interstitialAd is null")
                dialog.onLoadFail()
                return
            }
            interstitialAd?.show()
        } catch (e: Exception) {
            CLog.e("AdPieInterstitial", "show error: ${e.message}")
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
            dialog.onLoadFail()
        }
    }

    /**
     * Detaching the listener before destroy means its callbacks no longer drive the dialog once
     * the ad is torn down.
     */
    override fun cancel() {
        interstitialAd?.setAdListener(null) // OnAdListener 해제
        interstitialAd?.destroy()
        interstitialAd = null
        adReceived = false
    }

    /**
     * adReceived is cleared only by cancel, not at the start of loadAd.
     */
    override fun isReady(): Boolean {
        return adReceived
    }
}
