/*
 * Shows a Maticoo banner whose SDK reports readiness only through an asynchronous init callback.
 * init starts MaticooAds.init when idHandler accepts bannerKey, and only the success callback sets
 * sdkInitialized. attach2 returns at once and waits for that flag in the activity's lifecycle
 * coroutine scope before loadBanner requests the ad. The banner view is stored and added to the
 * layout only after a successful load, and release destroys and clears the BannerAd.
 */
package lib.page.core.ad.banner

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.maticoo.sdk.InitConfiguration
import com.maticoo.sdk.ad.banner.BannerAd
import com.maticoo.sdk.ad.banner.BannerAdListener
import com.maticoo.sdk.core.InitCallback
import com.maticoo.sdk.core.MaticooAds
import com.zmaticoo.sdk.base.common.MaticooIds
import com.zmaticoo.sdk.flow.model.ComponentError
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import lib.page.core.BaseActivity2
import lib.page.core.connection.AdData
import lib.page.core.util.CLog

/**
 * Maticoo 320x50 banner of the "maticoo_banner_unit_id" unit.
 */
class BannerZMaticoo(unit: String, model: AdData.KeysetModel) : AbstractBanner(unit, model) {
    /**
     * Held so release can destroy the ad; it stays null until loadBanner runs.
     */
    private var bannerAd: BannerAd? = null

    private fun initSdk() {
        if (idHandler.isValid(bannerKey)) {
            val config = InitConfiguration.Builder().appKey(getLocalizedString("maticoo_app_key")).build()
            MaticooAds.init(activity, config, object : InitCallback() {
                override fun onSuccess() {
                    sdkInitialized = true
                }

                // A failed init leaves sdkInitialized false, so a later attach2 ends with "Init
                // TimeOut" after the full wait.
                override fun onError(error: ComponentError) {
                    CLog.e("BannerZMaticoo init fail : $error")
                }
            })
        }
    }

    override fun attach2(layout: ViewGroup): View? {
        super.attach2(layout)
        activity.lifecycleScope.launch {
            // Waits up to 2000 ms for the SDK, checking every 200 ms.
            val result = withTimeoutOrNull(2000) {
                // Example: if init succeeds 700 ms in, the checks at 0, 200, 400 and 600 ms see
                // false, and the check at 800 ms ends the loop with true.
                while (!sdkInitialized) {
                    delay(200)
                }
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
        // The banner view reaches adView only in onAdLoadSuccess, so this returns whatever adView
        // holds at this moment.
        return adView
    }

    private fun loadBanner(layout: ViewGroup) {
        CLog.i("BannerZMaticoo try to attach()!!")
        val ad = BannerAd(activity, getLocalizedString("maticoo_banner_unit_id"))
        bannerAd = ad
        ad.setAdListener(object : BannerAdListener() {
            override fun onAdLoadSuccess(ids: MaticooIds) {
                // Nothing is added to the layout before this callback, so a failed load leaves the
                // layout untouched.
                adView = ad.bannerView
                addViewCentered(layout, ad.bannerView)
                onAdLoaded2()
            }

            override fun onAdLoadFailed(ids: MaticooIds, error: ComponentError) {
                onAdFailed2(error.toString())
            }

            override fun onAdDisplayed(ids: MaticooIds) {
                onAdImpression2()
            }

            override fun onAdClicked(ids: MaticooIds) {
                onAdClicked2()
            }
        })
        ad.loadAd()
    }

    override fun getProviderName(): String = "zmaticoo"

    override fun release() {
        super.release()
        bannerAd?.destroy()
        bannerAd = null
    }

    /**
     * Returns this typed as BannerZMaticoo so init can be chained; initSdk needs the activity set
     * by super.init first.
     */
    override fun init(activity: BaseActivity2): BannerZMaticoo {
        super.init(activity)
        initSdk()
        return this
    }
}
