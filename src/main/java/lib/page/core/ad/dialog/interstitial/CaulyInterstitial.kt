/*
 * Wraps a Cauly interstitial as a BaseAdFull, and the class also acts as the SDK's listener.
 * loadAd reads "cauly_app_code", builds the ad info, creates the ad with this object as its
 * listener and sends the request. The result comes back through the listener methods, which set
 * loaded and report to the dialog using the stored adModel. showAd records the activity and calls
 * show; closing the ad dismisses the dialog. cancel cancels the SDK ad and clears all state.
 */
package lib.page.core.ad.dialog.interstitial

import android.app.Activity
import android.content.Context
import android.view.ViewGroup

import com.fsn.cauly.CaulyAdInfo
import com.fsn.cauly.CaulyAdInfoBuilder
import com.fsn.cauly.CaulyInterstitialAd
import com.fsn.cauly.CaulyInterstitialAdListener
import com.google.firebase.crashlytics.FirebaseCrashlytics

import lib.page.core.ad.dialog.AdFullDialog
import lib.page.core.ad.dialog.BaseAdFull
import lib.page.core.util.CLog
import lib.page.core.util.FirebaseOpenAdConfig

class CaulyInterstitial(
    private val context: Context,
    private val dialog: AdFullDialog,
) : BaseAdFull(), CaulyInterstitialAdListener {

    private var interstitialAd: CaulyInterstitialAd? = null
    private var adModel: FirebaseOpenAdConfig.KeysetModel? = null
    /**
     * Set by the receive callback and cleared by the failure callback and by cancel.
     */
    private var loaded = false
    /**
     * Assigned in showAd only after the activity and ad checks pass, and cleared by cancel.
     */
    private var activity: Activity? = null


    override fun cancel() {
        CLog.v("CaulyInterstitial", "destroy")
        interstitialAd?.cancel()
        interstitialAd = null
        adModel = null
        loaded = false
        activity = null
    }

    override fun isReady(): Boolean {
        return loaded && interstitialAd != null
    }

    /**
     * A missing or empty app code fails before the model is stored.
     */
    override fun loadAd(adModel: FirebaseOpenAdConfig.KeysetModel) {
        val appCode = adModel.keySet["cauly_app_code"] as String?
        if (appCode.isNullOrEmpty()) {
            CLog.d("CaulyInterstitial", "AppCode Error")
            dialog.onLoadFail(adModel)
            return
        }
        this.adModel = adModel

        try {
            val adInfo: CaulyAdInfo = CaulyAdInfoBuilder(appCode).build()
            interstitialAd = CaulyInterstitialAd().apply {
                setAdInfo(adInfo)
                setInterstialAdListener(this@CaulyInterstitial)
            }
            // The request gets the context as an Activity, or null when the context is not an
            // Activity. The result arrives through the listener methods below.
            interstitialAd?.requestInterstitialAd(context as? Activity)
        } catch (e: Exception) {
            CLog.e("CaulyInterstitial", "load error: ${e.message}")
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
            dialog.onLoadFail(adModel)
        }
    }

    /**
     * The checks match the other wrappers. An unusable activity dismisses the dialog, and a
     * missing ad reports a load failure with the stored model if there is one.
     */
    override fun showAd(container: ViewGroup, activity: Activity?) {
        try {
            CLog.v("show")
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                CLog.e("CaulyInterstitial", "Activity is not available")
                dialog.dismissAllowingStateLoss()
                return
            }

            if (interstitialAd == null) {
                CLog.e("CaulyInterstitial", "interstitialAd is null")
                adModel?.let { dialog.onLoadFail(it) } ?: dialog.onLoadFail()
                return
            }

            this.activity = activity
            CLog.v("CaulyInterstitial", "show: $interstitialAd")
            interstitialAd?.show()
        } catch (e: Exception) {
            CLog.e("CaulyInterstitial", "show error: ${e.message}")
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
            adModel?.let { dialog.onLoadFail(it) } ?: dialog.onLoadFail()
        }
    }

    /**
     * If cancel has already cleared adModel when the ad arrives, loaded still becomes true, but
     * the dialog gets a load failure without a model instead of onLoaded.
     */
    override fun onReceiveInterstitialAd(ad: CaulyInterstitialAd?, isChargeableAd: Boolean) {
        CLog.v("CaulyInterstitial", "onReceiveInterstitialAd: isChargeableAd=$isChargeableAd")
        loaded = true
        adModel?.let { dialog.onLoaded(adModel = it) } ?: dialog.onLoadFail()
    }

    override fun onFailedToReceiveInterstitialAd(
        ad: CaulyInterstitialAd?,
        errorCode: Int,
        errorMsg: String?
    ) {
        CLog.v("CaulyInterstitial", "onFailedToReceiveInterstitialAd: errorCode=$errorCode, errorMsg=$errorMsg")
        loaded = false
        adModel?.let { dialog.onLoadFail(it) } ?: dialog.onLoadFail()
    }

    override fun onClickInterstitialAd(ad: CaulyInterstitialAd?) {
        CLog.v("CaulyInterstitial", "onClickInterstitialAd")
        // Clicks are reported only while a model is held.
        adModel?.let { dialog.onClick(it) }
    }

    override fun onClosedInterstitialAd(ad: CaulyInterstitialAd?) {
        CLog.v("CaulyInterstitial", "onClosedInterstitialAd")
        // State loss is allowed because the close can arrive after the activity has saved its
        // state.
        dialog.dismissAllowingStateLoss()
    }

    override fun onLeaveInterstitialAd(ad: CaulyInterstitialAd?) {
        CLog.v("CaulyInterstitial", "onLeaveInterstitialAd")
    }

    override fun onTimeout(ad: CaulyInterstitialAd?, message: String?) {
        // Delegates to the listener interface's default implementation and sends nothing to the
        // dialog, so a timeout is not reported here.
        super<CaulyInterstitialAdListener>.onTimeout(ad, message)
    }

    companion object
}
