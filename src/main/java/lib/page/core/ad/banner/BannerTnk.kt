/*
 * Shows a TNK banner in a given layout and passes its load, show, click and error events to the
 * base banner callbacks. init must run before attach2. init sets sdkInitialized only when
 * idHandler accepts bannerKey; if it was not set, attach2 reports "NOT init SDK" and returns null.
 * attach2 stores the new BannerAdView in adView, adds it centered and only then starts the load,
 * and release destroys that view after the base release.
 */
package lib.page.core.ad.banner

import android.view.View
import android.view.ViewGroup
import com.tnkfactory.ad.AdConfiguration
import com.tnkfactory.ad.AdError
import com.tnkfactory.ad.AdItem
import com.tnkfactory.ad.AdListener
import com.tnkfactory.ad.BannerAdView
import lib.page.core.BaseActivity2
import lib.page.core.connection.AdData
import lib.page.core.util.CLog

/**
 * TNK banner of the "tnkad_banner_placement_id" placement.
 */
class BannerTnk(unit: String, model: AdData.KeysetModel) : AbstractBanner(unit, model) {

    private fun initSdk() {
        if (idHandler.isValid(bannerKey)) {
            // As in BannerTnkNative, a failing publisher id call is ignored.
            sdkInitialized = true
            try {
                AdConfiguration.setPublisherId(activity, getLocalizedString("tnkad_inventory_id"))
            } catch (ignore: Exception) {
            }
        }
    }

    override fun attach2(layout: ViewGroup): View? {
        super.attach2(layout)
        if (!sdkInitialized) {
            onAdFailed2("NOT init SDK")
            return null
        }
        CLog.i("BannerTnk try to attach()!!")

        val banner = BannerAdView(activity, getLocalizedString("tnkad_banner_placement_id"))
        // The listener is set before load is called, so every event of this request reaches the
        // base callbacks.
        banner.setListener(object : AdListener() {
            override fun onLoad(adItem: AdItem?) {
                onAdLoaded2()
            }

            override fun onShow(adItem: AdItem?) {
                onAdImpression2()
            }

            override fun onClick(adItem: AdItem?) {
                onAdClicked2()
            }

            override fun onError(adItem: AdItem?, adError: AdError?) {
                onAdFailed2(adError?.message)
            }
        })
        adView = banner
        addViewCentered(layout, banner)
        banner.load()
        return adView
    }

    override fun getProviderName(): String = "tnk"

    override fun release() {
        super.release()
        (adView as? BannerAdView)?.onDestroy()
    }

    /**
     * Returns this typed as BannerTnk, so the call can be chained straight into attach2.
     */
    override fun init(activity: BaseActivity2): BannerTnk {
        super.init(activity)
        initSdk()
        return this
    }
}
