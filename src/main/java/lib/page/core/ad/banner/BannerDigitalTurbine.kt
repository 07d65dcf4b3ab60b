/*
 * Wraps a FairBid banner. init starts FairBid with an app id from the localized strings, stores
 * the placement key, and marks the SDK initialized as soon as FairBid.start returns, without
 * waiting for a callback. attach2 builds one BannerView per instance, adds it at the bottom of the
 * layout, and loads it. Listener events map to the base class's click, failure, load and
 * impression reports, and hideView destroys the banner before the base hide runs.
 */
package lib.page.core.ad.banner

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.fyber.FairBid
import com.fyber.fairbid.ads.ImpressionData
import com.fyber.fairbid.ads.banner.BannerError
import com.fyber.fairbid.ads.banner.BannerListener
import com.fyber.fairbid.ads.banner.BannerView
import lib.page.core.BaseActivity2
import lib.page.core.connection.AdData
import lib.page.core.util.CLog

class BannerDigitalTurbine(unit: String, model: AdData.KeysetModel) : AbstractBanner(unit, model) {
    var placementKey: String? = null

    var context: Context? = null
    override fun attach2(layout: ViewGroup): View? {
        super.attach2(layout)

        if (!sdkInitialized) {
            onAdFailed2("NOT init SDK")
            return null
        }

        CLog.i("BannerDigitalTurbine try to attach()!!")

        // When adView is already set, no new load starts and the existing view is returned
        // unchanged.
        if (adView == null) {
            // The `!!` throws if dt_banner_key resolved to null during init.
            val adView = BannerView(activity, placementKey!!)
            adView.setBannerListener(object : BannerListener {
                override fun onClick(s: String) {
                    onAdClicked2()
                }

                override fun onError(placementId: String, error: BannerError) {
                    onAdFailed2(error.errorMessage)
                }

                override fun onLoad(placementId: String) {
                    onAdLoaded2()
                }

                // Request start is not reported to the base class.
                override fun onRequestStart(placementId: String, requestId: String) {
                }

                override fun onShow(adUnitId: String, impressionData: ImpressionData) {
                    onAdImpression2()
                }
            })

            this.adView = adView
            addViewAtBottom(layout, adView)
            adView.load()
        }
        return adView
    }

    override fun getProviderName(): String = "dt"

    override fun hideView() {
        (adView as? BannerView)?.let {
            it.destroy()
        }
        super.hideView()
    }

    fun initFairBid() {
        val appId = getLocalizedString("dt_banner_app_id")
        FairBid.start(appId, activity)
        placementKey = getLocalizedString("dt_banner_key")
        sdkInitialized = true
    }

    override fun init(activity: BaseActivity2): BannerDigitalTurbine {
        super.init(activity)
        this.context = activity
        initFairBid()
        return this
    }
}
