/*
 * Wraps a Maticoo interstitial as a BaseAdFull for AdFullDialog. loadAd reads the app and unit ids
 * from the keyset and starts SDK init with the app id when the context is an Activity. It loads
 * the unit from the init success callback, then registers a listener on the unit that forwards
 * load, display, click and close events to the dialog. The SDK keeps ad state per unit id, so
 * isReady, showAd and cancel all reach the ad only through the unitId saved by loadAd.
 */
package lib.page.core.ad.dialog.interstitial

import android.app.Activity
import android.content.Context
import android.view.ViewGroup

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.maticoo.sdk.InitConfiguration
import com.maticoo.sdk.ad.interstitial.InterstitialAd
import com.maticoo.sdk.ad.interstitial.InterstitialAdListener
import com.maticoo.sdk.core.InitCallback
import com.maticoo.sdk.core.MaticooAds
import com.zmaticoo.sdk.base.common.MaticooIds
import com.zmaticoo.sdk.flow.model.ComponentError

import lib.page.core.ad.dialog.AdFullDialog
import lib.page.core.ad.dialog.BaseAdFull
import lib.page.core.util.CLog
import lib.page.core.util.FirebaseOpenAdConfig

class ZMaticooInterstitial(val context: Context, val dialog: AdFullDialog) : BaseAdFull() {

    /**
     * Set only by the listener's load success; nothing in this class sets it back to false.
     */
    var ready = false
    /**
     * Key for every static InterstitialAd call; null until loadAd runs.
     */
    var unitId: String? = null
    private var adModel: FirebaseOpenAdConfig.KeysetModel? = null

    private var sdkKey = "YOUR_SDK_KEY"
    private var appId = "YOUR_APP_ID"

    override fun cancel() {
        // The listener is detached before the unit's ad is destroyed.
        InterstitialAd.setAdListener(unitId, null)
        InterstitialAd.destroy(unitId)
    }

    /**
     * Requires both the local flag and the SDK's per-unit readiness.
     */
    override fun isReady(): Boolean =
        ready && InterstitialAd.isReady(unitId)

    override fun loadAd(adModel: FirebaseOpenAdConfig.KeysetModel) {
        // The unit id is stored before validation; a null or empty app or unit id fails the load
        // before init.
        val appId = adModel.keySet["app_id"] as String?
        unitId = adModel.keySet["unit_id"] as String?
        if (appId.isNullOrEmpty() || unitId.isNullOrEmpty()) {
            CLog.d("MediaID or UnitId Error")
            dialog.onLoadFail(adModel)
            return
        }

        val initConfig: InitConfiguration = InitConfiguration.Builder().appKey(appId).build()
        // Init runs only with an Activity context; otherwise the load fails at once, but execution
        // still goes on to register the listener below.
        if (context is Activity) {
            MaticooAds.init(context, initConfig, object : InitCallback() {
                override fun onSuccess() {
                    // The unit is loaded only after init reports success; an init error is
                    // reported as a load failure.
                    InterstitialAd.loadAd(unitId)
                }

                override fun onError(error: ComponentError) {
                    dialog.onLoadFail(adModel)
                }
            })
        } else {
            dialog.onLoadFail(adModel)
        }

        // Registered right after init is started, whichever branch ran; the callbacks use the
        // adModel passed to this call.
        InterstitialAd.setAdListener(unitId, object : InterstitialAdListener() {
            override fun onAdLoadSuccess(id: MaticooIds) {
                super.onAdLoadSuccess(id)
                // The dialog is notified before ready becomes true.
                dialog.onLoaded(adModel)
                ready = true
            }

            override fun onAdLoadFailed(ids: MaticooIds, error: ComponentError) {
                super.onAdLoadFailed(ids, error)
                CLog.v(
                    "onAdLoadFailed : " + ids + ", " + error
                )
                dialog.onLoadFail(adModel)
            }

            // Defers to the base listener only, with no dialog call.
            override fun onAdSkip(id: MaticooIds) {
                super.onAdSkip(id)
            }

            override fun onAdDisplayed(id: MaticooIds) {
                super.onAdDisplayed(id)
                dialog.onShowFromAdModule(adModel)
            }

            override fun onAdDisplayFailed(id: MaticooIds, error: ComponentError) {
                super.onAdDisplayFailed(id, error)
                // A display failure is reported to the dialog as a load failure.
                dialog.onLoadFail(adModel)
            }

            override fun onAdClosed(id: MaticooIds) {
                super.onAdClosed(id)
                dialog.dismissAllowingStateLoss()
            }

            override fun onAdClicked(id: MaticooIds) {
                super.onAdClicked(id)
                dialog.onClick(adModel)
            }
        })
    }

    override fun showAd(container: ViewGroup, activity: Activity?) {
        try {
            CLog.v("show")
            // An unusable activity only dismisses the dialog; isReady is not checked here.
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                CLog.e("APSInterstitial", "Activity is not available")
                dialog.dismissAllowingStateLoss()
                return
            }

            // The SDK shows the ad by unit id alone, and the activity is not passed to it.
            InterstitialAd.showAd(unitId)
        } catch (e: Exception) {
            // Exceptions are logged, recorded in Crashlytics and reported as a load failure.
            CLog.e("APSInterstitial", "show error: ${e.message}")
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
            adModel?.let { dialog.onLoadFail(it) } ?: dialog.onLoadFail()
        }
    }

}
