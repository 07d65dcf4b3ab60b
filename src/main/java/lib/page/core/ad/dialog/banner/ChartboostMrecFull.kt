/*
 * Loads a Chartboost Mediation medium-size banner and shows it inside a full-screen ad dialog,
 * reporting load, failure, impression and click back to the AdFullDialog. loadAd starts Chartboost
 * Core initialization with the keyset's app id and polls a flag that the init observer sets. Once
 * the flag is set, loadAd2 inflates the layout, starts a 2-second load timeout and requests the
 * banner. The shared loadFinished flag lets only the first of the load callback, the timeout or a
 * thrown exception report the outcome. showAd attaches the inflated layout, and cancel stops both
 * coroutines and destroys the banner view.
 */
package lib.page.core.ad.dialog.banner

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationBannerAdLoadListener
import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationBannerAdLoadRequest
import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationBannerAdLoadResult
import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationBannerAdView
import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationBannerAdViewListener
import com.chartboost.chartboostmediationsdk.domain.Keywords
import com.chartboost.core.ChartboostCore
import com.chartboost.core.initialization.ModuleInitializationResult
import com.chartboost.core.initialization.ModuleObserver
import com.chartboost.core.initialization.SdkConfiguration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import lib.page.core.ad.dialog.AdFullDialog
import lib.page.core.ad.dialog.BaseAdFull
import lib.page.core.databinding.LayoutChartboostMrecFullBinding
import lib.page.core.util.CLog
import lib.page.core.util.FirebaseOpenAdConfig
import lib.page.core.util.ViewExtensions

/**
 * Chartboost MREC Full Ad Handler
 * 전면 광고용 MREC Ad 핸들러
 */
class ChartboostMrecFull(
    private val context: Context,
    val dialog: AdFullDialog
) : BaseAdFull() {

    companion object {
        private const val TAG = "ChartboostMrecFull"
    }

    /**
     * Set by the init observer and read by the polling loop; it is never reset, so a later loadAd
     * after a success passes the loop check at once.
     */
    private var sdkInitialized: Boolean = false
    private var adView: ChartboostMediationBannerAdView? = null
    /**
     * Backs isReady; it is written only through setAdLoaded, which the successful load path calls
     * with true.
     */
    private var adLoaded: Boolean = false
    private var binding: LayoutChartboostMrecFullBinding? = null
    private var timeoutJob: Job? = null
    private var initJob: Job? = null
    private var loadFinished: Boolean = false

    private val chartboostAppId = "YOUR_CHARTBOOST_APP_ID"
    private val bannerType = "CBBanner"

    override fun isReady(): Boolean {
        return adLoaded
    }

    override fun loadAd(adModel: FirebaseOpenAdConfig.KeysetModel) {
        // A missing cb_app_id reports failure and returns at once; a present value is cast to
        // String, so a non-string value throws here.
        val app_id = (adModel.keySet["cb_app_id"] ?: return dialog.onLoadFail(adModel)) as String

        CLog.v(TAG, "initializeSdk")

        ChartboostCore.initializeSdkFromJava(
            context,
            SdkConfiguration(app_id, arrayListOf(), hashSetOf()),
            object : ModuleObserver {
                override fun onModuleInitializationCompleted(result: ModuleInitializationResult) {
                    // Only the mediation module's result counts; if it never reports, the polling
                    // loop below gives up after 5000 ms.
                    if (result.moduleId != "chartboost_mediation") {
                        return // skip module
                    }
                    if (result.exception == null) {
                        CLog.i(TAG, "SDK init success")
                        sdkInitialized = true
                    } else {
                        CLog.e(TAG, "SDK init failed: ${result.exception}")
                        // Cancelling the polling job keeps it from reporting a second failure for
                        // the same attempt.
                        initJob?.cancel()
                        dialog.onLoadFail(adModel)
                    }
                }
            }
        )

        // 타임아웃 체크를 위한 코루틴
        initJob = CoroutineScope(Dispatchers.Main).launch {
            // The flag is checked every 500 ms, so about ten checks run before withTimeout throws
            // at 5000 ms.
            val timeoutMillis = 5000L
            try {
                withTimeout(timeoutMillis) {
                    while(!sdkInitialized) {
                        delay(500)
                        CLog.v(TAG, "init loop")
                    }
                }

                loadAd2(adModel)

            } catch (e: Throwable) {
                // A cancel of initJob, from the init failure branch or from cancel(), leaves the
                // coroutine inactive, so it returns without reporting again; a withTimeout expiry
                // leaves it active and reaches onLoadFail, as does any other throwable from
                // loadAd2.
                if (!isActive) return@launch
                CLog.e(TAG, "Init Timeout")
                dialog.onLoadFail(adModel)
            }
        }
    }

    private fun loadAd2(adModel: FirebaseOpenAdConfig.KeysetModel) {
        val placementName2 = adModel.keySet["chartboost_mrec_placement"] ?: return run {
            dialog.onLoadFail(adModel)
        }
        val placementName = placementName2 as String

        CLog.v(TAG, "loadAd: placementName=$placementName")
        // Inflated with no parent; showAd attaches its root to the container later.
        binding = LayoutChartboostMrecFullBinding.inflate(LayoutInflater.from(context), null, false)

        with(ViewExtensions) {
            // Both close buttons dismiss the dialog, with repeated taps throttled.
            binding?.adClose?.onThrottleClick { dismissFromAdClose(it) }
            binding?.progressCloseBtn?.onThrottleClick { dismissFromProgressClose(it) }
        }

        // Reset so this attempt can report; the timeout job of any earlier attempt is cancelled so
        // it cannot fail this one.
        loadFinished = false
        timeoutJob?.cancel()
        // Example: if the load result arrives at 2500 ms, this job has already set loadFinished at
        // 2000 ms and reported failure, so the listener returns without showing the banner.
        timeoutJob = CoroutineScope(Dispatchers.Main).launch {
            delay(2000L)
            if (!loadFinished) {
                loadFinished = true
                CLog.e(TAG, "TimeOut")
                dialog.onLoadFail(adModel)
            }
        }

        try {
            val chartboostMediationAdViewListener = object : ChartboostMediationBannerAdViewListener {
                override fun onAdClicked(placementName: String) {
                    CLog.d(TAG, "onAdClicked")
                    dialog.onClick(adModel)
                }

                override fun onAdImpressionRecorded(placementName: String) {
                    CLog.d(TAG, "onAdImpressionRecorded")
                    // The impression, not the load, is what tells the dialog the ad was shown.
                    dialog.onShowFromAdModule(adModel)
                }

                override fun onAdViewAdded(placement: String, child: View?) {
                    CLog.d(TAG, "onAdViewAdded")
                }
            }

            val chartboostMediationBannerAdLoadListener = object : ChartboostMediationBannerAdLoadListener {
                override fun onAdLoaded(result: ChartboostMediationBannerAdLoadResult) {
                    // Ignores a result that arrives after the timeout or an exception has already
                    // ended this attempt.
                    if (loadFinished) {
                        return
                    }
                    if (result.error != null) {
                        loadFinished = true
                        timeoutJob?.cancel()

                        CLog.w(TAG, "load error: code=${result.error!!.code}, msg=${result.error!!.message}")
                        dialog.onLoadFail(adModel)
                    } else {
                        loadFinished = true
                        timeoutJob?.cancel()
                        CLog.v(TAG, "Banner loaded for placement: ${result.placement}")

                        // cancel() sets adView to null, so a result arriving after cancel is
                        // reported as a failure instead of attaching a destroyed view.
                        val view = adView
                        if (view == null) {
                            CLog.w(TAG, "Banner loaded but adView is null (already destroyed)")
                            dialog.onLoadFail(adModel)
                            return
                        }

                        // Makes isReady true before the view is attached and before the dialog
                        // hears of the load.
                        setAdLoaded(true)
                        binding?.bannerView?.addView(view)

                        dialog.onLoaded(adModel)
                    }

                }
            }

            // The same size is passed to both the view and the load request.
            val chartboostMediationBannerAdSize = ChartboostMediationBannerAdView.ChartboostMediationBannerSize.MEDIUM

            adView = ChartboostMediationBannerAdView(
                context, placementName, chartboostMediationBannerAdSize, chartboostMediationAdViewListener
            )

            adView?.loadFromJava(
                ChartboostMediationBannerAdLoadRequest(
                    placementName,
                    Keywords(),
                    chartboostMediationBannerAdSize
                ),
                chartboostMediationBannerAdLoadListener
            )
        } catch (e: Exception) {
            CLog.e(TAG, "loadAd error: ${e.message}")
            // Reports only if neither the timeout nor the listener has already finished this
            // attempt.
            if (!loadFinished) {
                loadFinished = true
                timeoutJob?.cancel()
                dialog.onLoadFail(adModel)
            }
        }
    }

    override fun showAd(container: ViewGroup, activity: Activity?) {
        // MREC 광고를 컨테이너에 추가
        if(binding?.root != null){
            container.addView(binding?.root, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }else{
            dialog.dismissAllowingStateLoss()
        }
    }

    override fun cancel() {
        CLog.v(TAG, "destroy")
        initJob?.cancel()
        timeoutJob?.cancel()

        // The view listener is detached first so later click or impression callbacks from this
        // view no longer reach the dialog.
        adView?.setChartboostMediationBannerAdViewListener(null)

        // The banner is removed from its parent before destroy; the inflated layout itself stays
        // in binding.
        adView?.let { view ->
            (view.parent as? ViewGroup)?.removeView(view)
            view.destroy()
        }

        // A null adView is what a late load callback checks to see that cancel ran.
        adView = null
    }

    private fun dismissFromAdClose(view: View) {
        dialog.dismissAllowingStateLoss()
    }

    private fun dismissFromProgressClose(view: View) {
        dialog.dismissAllowingStateLoss()
    }

    /**
     * Public, so callers outside this class can change readiness; inside, only the successful load
     * sets it.
     */
    fun setAdLoaded(loaded: Boolean) {
        adLoaded = loaded
    }
}
