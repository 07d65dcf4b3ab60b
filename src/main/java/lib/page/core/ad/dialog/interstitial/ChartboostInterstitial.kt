/*
 * Loads and shows a Chartboost Mediation fullscreen interstitial for an AdFullDialog, and reports
 * load, failure, impression, click and close back to that dialog. loadAd starts Chartboost Core
 * initialization with the app id from the keyset. It then launches a coroutine that polls the
 * sdkInitialized flag, which the init observer sets, and once the flag is set it runs
 * loadFullscreenAd, which stores the loaded ad. showAd needs that stored ad, so it belongs after
 * the dialog has received onLoaded. cancel stops the pending coroutine and invalidates the ad, and
 * calling loadAd again starts a new cycle.
 */
package lib.page.core.ad.dialog.interstitial

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationFullscreenAd
import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationFullscreenAdListener
import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationFullscreenAdLoadRequest
import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationAdException
import com.chartboost.chartboostmediationsdk.domain.Keywords
import com.chartboost.core.ChartboostCore
import com.chartboost.core.initialization.ModuleInitializationResult
import com.chartboost.core.initialization.ModuleObserver
import com.chartboost.core.initialization.SdkConfiguration
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.ArrayList
import java.util.HashSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import lib.page.core.ad.dialog.AdFullDialog
import lib.page.core.ad.dialog.BaseAdFull
import lib.page.core.util.CLog
import lib.page.core.util.FirebaseOpenAdConfig

class ChartboostInterstitial(
    private val context: Context,
    val dialog: AdFullDialog,
) : BaseAdFull() {

    companion object

    private val appId: String = "YOUR_CHARTBOOST_APP_ID"
    private val networkName: String = "CBInterstitial"

    /**
     * Set only by the init observer once the mediation module reports success, and polled by the
     * coroutine in loadAd; this class never sets it back to false, so a later loadAd passes the
     * wait loop at once.
     */
    private var sdkInitialized = false

    // currently loaded ad and the model it was loaded for
    private var fullscreenAd: ChartboostMediationFullscreenAd? = null
    private var adModel: FirebaseOpenAdConfig.KeysetModel? = null
    /**
     * The wait-then-load coroutine, kept so that cancel can stop it.
     */
    private var loadJob: Job? = null

    /**
     * Cancelling loadJob first makes a load still in flight stop at its ensureActive check, so it
     * does not store a new ad after the old one has been invalidated.
     */
    override fun cancel() {
        CLog.v("ChartboostInterstitial", "destroy")
        loadJob?.cancel()
        loadJob = null
        fullscreenAd?.invalidate()
        fullscreenAd = null
        adModel = null
    }

    /**
     * Ready only means an ad object from a load without error is held.
     */
    override fun isReady(): Boolean {
        return fullscreenAd != null
    }

    /**
     * The keyset must hold cb_app_id as a string; if it is absent, the dialog is told of the
     * failure at once and neither initialization nor the coroutine starts.
     */
    override fun loadAd(adModel: FirebaseOpenAdConfig.KeysetModel) {
        this.adModel = adModel
        val appId = adModel.keySet["cb_app_id"] as String? ?: run {
            dialog.onLoadFail(adModel)
            return
        }
        CLog.v("ChartboostInterstitial", "initializeSdk")
        ChartboostCore.initializeSdkFromJava(
            context,
            SdkConfiguration(appId, ArrayList(), HashSet()),
            object : ModuleObserver {
                override fun onModuleInitializationCompleted(result: ModuleInitializationResult) {
                    // Results from other Core modules are ignored; only the mediation module
                    // decides success.
                    if (result.moduleId == "chartboost_mediation") {
                        if (null == result.exception) {
                            CLog.i("ChartboostInterstitial", "SDK init success")
                            sdkInitialized = true
                        } else {
                            CLog.e("ChartboostInterstitial", "SDK init failed: ${result.exception}")
                            dialog.onLoadFail(adModel)
                        }
                    }
                }
            }
        )

        // wait for the SDK to finish initializing, then load the ad
        loadJob = CoroutineScope(Dispatchers.Default).launch {
            try {
                // Polls every 500 ms for at most 5 seconds, which is about ten checks. For
                // example, if init completes at 1.2 s, the loop sees the flag at 1.5 s and loads.
                // If the flag is still false at 5 s, withTimeout throws into the catch below.
                withTimeout(5_000L) {
                    while (!sdkInitialized) {
                        delay(500)
                        CLog.v("ChartboostInterstitial", "init loop")
                    }
                }
                loadFullscreenAd(adModel)

            } catch (e: Throwable) {
                // isActive is false only when loadJob itself was cancelled, so that cancellation
                // is rethrown. A timeout leaves the job active and, like any other throwable, is
                // reported as a load failure.
                if (!isActive) throw e

                CLog.e("ChartboostInterstitial", "Init Timeout")
                dialog.onLoadFail(adModel)
            }
        }
    }

    /**
     * The activity is checked first; a missing, finishing or destroyed one just dismisses the
     * dialog and reports no failure.
     */
    override fun showAd(container: ViewGroup, activity: Activity?) {
        try {
            CLog.v("ChartboostInterstitial", "show")
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                CLog.e("ChartboostInterstitial", "Activity is not available")
                dialog.dismissAllowingStateLoss()
                return
            }
            // No stored ad means no load succeeded or cancel ran; the failure goes out with the
            // model when one is known, otherwise through the model-less onLoadFail.
            if (null == fullscreenAd) {
                CLog.e("ChartboostInterstitial", "fullscreenAd is null")
                adModel?.let {
                    dialog.onLoadFail(it)
                } ?: run {
                    dialog.onLoadFail()
                }
                return
            }
            // show is called inside a coroutine. An error result both reports failure and
            // dismisses the dialog, and exceptions thrown while doing so are only recorded in
            // Crashlytics.
            CoroutineScope(Dispatchers.Default).launch {
                val result = fullscreenAd?.show(activity)
                if (result?.error != null) {
                    CLog.e("ChartboostInterstitial", "show error: ${result.error}")
                    try {
                        adModel?.let {
                            dialog.onLoadFail(it)
                        } ?: run {
                            dialog.onLoadFail()
                        }
                        dialog.dismissAllowingStateLoss()
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }
            }
        } catch (e: Exception) {
            // Exceptions thrown synchronously while checking or launching are recorded and turned
            // into a load failure.
            CLog.e("ChartboostInterstitial", "show error: ${e.message}")
            FirebaseCrashlytics.getInstance().recordException(e)
            adModel?.let {
                dialog.onLoadFail(it)
            } ?: run {
                dialog.onLoadFail()
            }
        }
    }

    /**
     * Reads the placement from the keyset, requests the ad and waits for the load result; the
     * listener passed along forwards this ad's later events to the dialog.
     */
    private suspend fun loadFullscreenAd(adModel: FirebaseOpenAdConfig.KeysetModel) {
        // A missing placement string ends the load as a failure before any request is made.
        val placementName = adModel.keySet["chartboost_interstitial_placement"] as String?
            ?: run {
                dialog.onLoadFail(adModel)
                return
            }
        CLog.v("ChartboostInterstitial", "loadAd: placementName=$placementName")
        val request = ChartboostMediationFullscreenAdLoadRequest(
            // Specify the placement for this ad.
            placementName,
            // Specify optional keywords for this ad.
            Keywords(),
        )
        val loadRes = ChartboostMediationFullscreenAd.loadFullscreenAd(
            context,
            request,
            object : ChartboostMediationFullscreenAdListener {
                override fun onAdClicked(ad: ChartboostMediationFullscreenAd) {
                    CLog.v("ChartboostInterstitial", "onAdClicked")
                    dialog.onClick(adModel)
                }

                // Closing dismisses the dialog whether or not the SDK passes an error.
                override fun onAdClosed(
                    ad: ChartboostMediationFullscreenAd,
                    error: ChartboostMediationAdException?
                ) {
                    CLog.v("ChartboostInterstitial", "onAdClosed")
                    // The ad has been dismissed.
                    dialog.dismissAllowingStateLoss()
                }

                override fun onAdExpired(ad: ChartboostMediationFullscreenAd) {
                    CLog.v("ChartboostInterstitial", "onAdExpired")
                }

                // The dialog learns that the ad was shown from this impression callback, not from
                // showAd.
                override fun onAdImpressionRecorded(ad: ChartboostMediationFullscreenAd) {
                    CLog.v("ChartboostInterstitial", "onAdImpressionRecorded")
                    // Ad impression has been recorded.
                    dialog.onShowFromAdModule(adModel)
                }

                override fun onAdRewarded(ad: ChartboostMediationFullscreenAd) {
                    CLog.v("ChartboostInterstitial", "onAdRewarded")
                }
            }
        )
        // If cancel ran while the load was suspended, this throws CancellationException, so the
        // result is neither stored nor reported.
        currentCoroutineContext().ensureActive()
        if (null != loadRes.error) {
            CLog.w("ChartboostInterstitial", "loadFullscreenAd error: ${loadRes.error}")
            dialog.onLoadFail(adModel)
            return
        }
        CLog.v("ChartboostInterstitial", "onAdLoaded")
        // The ad is stored before onLoaded, so isReady is already true when the dialog reacts.
        this.fullscreenAd = loadRes.ad
        dialog.onLoaded(adModel)
    }
}
