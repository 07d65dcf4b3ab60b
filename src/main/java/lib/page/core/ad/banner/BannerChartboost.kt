/*
 * Loads a Chartboost Mediation banner once the Chartboost Core SDK reports the mediation module
 * ready. init starts initialization asynchronously, and the observer sets sdkInitialized only from
 * a completion result. attach2 returns at once, and a coroutine on the activity's lifecycle scope
 * polls that flag before loadBanner creates, adds and loads the view. Load results and the
 * listener's click and impression events are forwarded to the base callbacks, and release destroys
 * the view.
 */
package lib.page.core.ad.banner

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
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
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import lib.page.core.BaseActivity2
import lib.page.core.connection.AdData
import lib.page.core.util.CLog

/**
 * Chartboost Mediation 320x50 banner of the "chartboost_banner_placement" placement.
 */
class BannerChartboost(unit: String, model: AdData.KeysetModel) : AbstractBanner(unit, model) {

    private fun initSdk() {
        if (idHandler.isValid(bannerKey)) {
            // Initialization starts only for a valid bannerKey. Otherwise sdkInitialized stays
            // false and every attach2 ends in "Init TimeOut" once the 2000 ms wait runs out.
            ChartboostCore.initializeSdkFromJava(
                activity,
                SdkConfiguration(getLocalizedString("cb_app_id"), arrayListOf(), hashSetOf()),
                object : ModuleObserver {
                    override fun onModuleInitializationCompleted(result: ModuleInitializationResult) {
                        // Results for other modules are ignored, and a mediation module that
                        // completes with an exception leaves the flag false, so attach2 times out.
                        if (result.moduleId == "chartboost_mediation" && result.exception == null) {
                            sdkInitialized = true
                        }
                    }
                }
            )
        }
    }

    override fun attach2(layout: ViewGroup): View? {
        super.attach2(layout)
        // Loading happens asynchronously, so the adView returned below is whatever the field holds
        // at call time, not the banner loaded in this call.
        activity.lifecycleScope.launch {
            // Waits up to 2000 ms for the SDK, checking every 200 ms.
            val result = withTimeoutOrNull(2000) {
                while (!sdkInitialized) {
                    delay(200)
                }
                // withTimeoutOrNull yields null when 2000 ms pass first, so result == true tells
                // success from timeout. Checks happen at 0, 200, 400, 600 ms, so a flag set at 450
                // ms is seen at 600 ms.
                true
            }
            // A banner hidden during the wait loads nothing.
            if (finished) return@launch
            if (result == true) {
                loadBanner(layout)
            } else {
                onAdFailed2("Init TimeOut")
            }
        }
        return adView
    }

    private fun loadBanner(layout: ViewGroup) {
        CLog.i("BannerChartboost try to attach()!!")
        val placement = getLocalizedString("chartboost_banner_placement")
        val size = ChartboostMediationBannerAdView.ChartboostMediationBannerSize.STANDARD
        val bannerView = ChartboostMediationBannerAdView(activity, placement, size, object : ChartboostMediationBannerAdViewListener {
            override fun onAdClicked(placementName: String) {
                onAdClicked2()
            }

            override fun onAdImpressionRecorded(placementName: String) {
                onAdImpression2()
            }
        })
        // adView is set and the view is added before the load starts, so release can destroy it
        // even while a load is pending.
        adView = bannerView
        addViewCentered(layout, bannerView)
        bannerView.loadFromJava(
            ChartboostMediationBannerAdLoadRequest(placement, Keywords(), size),
            object : ChartboostMediationBannerAdLoadListener {
                override fun onAdLoaded(result: ChartboostMediationBannerAdLoadResult) {
                    // This callback reports both outcomes; a non-null error marks a failed load.
                    val error = result.error
                    if (error == null) {
                        onAdLoaded2()
                    } else {
                        onAdFailed2(error.toString())
                    }
                }
            }
        )
    }

    override fun getProviderName(): String = "chartboost"

    override fun release() {
        // The cast skips destroy when adView is null or is not a Chartboost banner view.
        super.release()
        (adView as? ChartboostMediationBannerAdView)?.destroy()
    }

    override fun init(activity: BaseActivity2): BannerChartboost {
        super.init(activity)
        initSdk()
        return this
    }
}
