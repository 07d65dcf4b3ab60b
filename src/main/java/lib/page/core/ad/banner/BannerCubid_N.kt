/*
 * Shows a CuBid native ad as a banner. init starts the CuBid SDK with a media id from the
 * localized strings. attach2 then waits in a coroutine for the SDK to report itself initialized
 * before it builds and loads the native ad. Load success and failure are handled in coroutines on
 * the activity's lifecycle scope, while clicks and impressions are forwarded directly. init must
 * run before attach2, because attach2 only waits on the SDK start that init triggers.
 */
package lib.page.core.ad.banner

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.belnerex.sdk.cubid.CuBidInitListener
import com.belnerex.sdk.cubid.CuBidSettings
import com.belnerex.sdk.cubid.util.CubidError
import com.belnerex.sdk.cubid.view.CubidNative
import com.belnerex.sdk.cubid.view.CubidNativeAdListener
import com.belnerex.sdk.cubid.view.CubidNativeView
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import lib.page.core.BaseActivity2
import lib.page.core.connection.AdData
import lib.page.core.util.CLog

class BannerCubid_N(unit: String, model: AdData.KeysetModel) :
    AbstractBanner(unit, model) {
    val appKey = "YOUR_CUBID_APP_KEY"
    val placementKey: String = "YOUR_CUBID_PLACEMENT_KEY"

    private fun initCuBid() {
        // With an invalid bannerKey the SDK is not started here, and the failure is reported at
        // once as "NoKey".
        if (idHandler.isValid(bannerKey)) {
            val mediaId = getLocalizedString("media_id")
            CuBidSettings.initialize(
                activity,
                mediaId!!,
                "none",
                object : CuBidInitListener {
                    override fun onSuccess() {
                        CLog.v("init Success")
                        // sdkInitialized records the callback result, but attach2 polls
                        // CuBidSettings.isInitialized() instead.
                        sdkInitialized = true
                    }

                    override fun onFailed(errorMessage: String) {
                        CLog.v("init Fail")
                        sdkInitialized = false
                        onAdFailed2(errorMessage)
                    }
                },
            )
            CuBidSettings.setDebugMode(false)
        } else {
            onAdFailed2("NoKey")
        }
    }

    override fun attach2(layout: ViewGroup): View? {
        super.attach2(layout)

        // Wait for init completion (up to 2 seconds) before attaching
        activity.lifecycleScope.launch {
            try {
                // A 2000 ms timeout with 200 ms delays allows about ten checks. On timeout,
                // withTimeout throws TimeoutCancellationException, which the catch below turns
                // into a failure report.
                withTimeout(2000) {
                    while (!CuBidSettings.isInitialized()) {
                        delay(200)
                    }
                }
                CLog.v("attach with Init OK")
                // A banner hidden during the wait loads nothing.
                if (finished) return@launch
                attachBanner(layout)
            } catch (e: TimeoutCancellationException) {
                onAdFailed2("CuBid initialization timeout")
            }
        }
        // This returns before the coroutine attaches anything, so a first call returns whatever
        // adView already held. The onLoaded callback replaces it later.
        return adView
    }

    override fun getProviderName() = "cubid_n2"

    /**
     * Kept so that release can destroy the ad built by the latest attachBanner.
     */
    var nativeAd: CubidNative? = null

    override fun release() {
        super.release()
        nativeAd?.destroy()
        nativeAd = null
    }

    fun attachBanner(layout: ViewGroup) {
        val placementId = getLocalizedString("placement_id")

        // The builder maps the SDK's headline, body, media, icon and call-to-action slots onto
        // view ids in the shared native layout. The `!!` throws if placement_id resolves to null.
        nativeAd = CubidNative.Builder(activity, placementId!!)
            .setNativeLayoutID(lib.page.core.R.layout.view_native_common)
            .setAdMediaID(lib.page.core.R.id.ad_image).setAdHeadLineID(lib.page.core.R.id.ad_title)
            .setAdCallToActionID(lib.page.core.R.id.ad_call_to_action).setAdIconID(lib.page.core.R.id.ad_icon)
            .setAdBodyID(lib.page.core.R.id.ad_desc).build()

        nativeAd?.setNativeListener(object : CubidNativeAdListener {
            override fun onLoaded(adView: CubidNativeView) {
                // The SDK's view is stored as adView before getView() is added, so the added view
                // is the newly loaded one.
                activity.lifecycleScope.launch {
                    this@BannerCubid_N.adView = adView
                    addViewAtBottom(layout, getView())

                    onAdLoaded2()
                }
            }

            override fun onLoadFailed(error: CubidError) {
                activity.lifecycleScope.launch {
                    onAdFailed2("${error.code} ${error.message}")
                }
            }


            override fun onClick() {
                onAdClicked2()
            }


            override fun onImpression() {
                onAdImpression2()
            }

        })
        CLog.v("Load AD")
        nativeAd?.loadAd()
    }

    /**
     * Returns this so that construction and init can be chained.
     */
    override fun init(activity: BaseActivity2): BannerCubid_N {
        super.init(activity)
        initCuBid()
        return this
    }


}
