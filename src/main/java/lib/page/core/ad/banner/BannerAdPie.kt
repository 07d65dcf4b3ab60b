/*
 * Shows an AdPie 320x50 banner. init initializes the AdPie SDK with the localized "adpie_media_id"
 * when idHandler accepts bannerKey. attach2 creates the banner view on its first call, adds it
 * centered in the layout and loads it; later attach2 calls reuse that view and only load again.
 * Load results, clicks and errors go to the base class callbacks, and release destroys the view.
 */
package lib.page.core.ad.banner

import android.view.View
import android.view.ViewGroup
import com.gomfactory.adpie.sdk.AdPieSDK
import com.gomfactory.adpie.sdk.AdView
import lib.page.core.BaseActivity2
import lib.page.core.connection.AdData
import lib.page.core.util.CLog

/**
 * AdPie 320x50 banner of the "adpie_banner_slot_id" slot.
 */
class BannerAdPie(unit: String, model: AdData.KeysetModel) : AbstractBanner(unit, model) {

    private fun initSdk() {
        if (idHandler.isValid(bannerKey)) {
            AdPieSDK.getInstance().initialize(activity, getLocalizedString("adpie_media_id"))
            sdkInitialized = true
        }
    }

    override fun attach2(layout: ViewGroup): View? {
        super.attach2(layout)
        if (!sdkInitialized) {
            onAdFailed2("NOT init SDK")
            return null
        }
        CLog.i("BannerAdPie try to attach()!!")

        // The view is created once; load runs on every attach2.
        if (adView == null) {
            val banner = AdView(activity)
            banner.setSlotId(getLocalizedString("adpie_banner_slot_id"))
            banner.setAdListener(object : AdView.AdListener {
                override fun onAdLoaded() {
                    onAdLoaded2()
                }

                // The SDK's numeric error code is passed on as text, for example "ErrorCode : 3".
                override fun onAdFailedToLoad(errorCode: Int) {
                    onAdFailed2("ErrorCode : $errorCode")
                }

                override fun onAdClicked() {
                    onAdClicked2()
                }
            })
            addViewCentered(layout, banner)
            // Converts dp to pixels: at density 2.75, 320x50 becomes 880x137, because toInt
            // truncates 137.5.
            val density = activity.resources.displayMetrics.density
            banner.layoutParams.width = (320 * density).toInt()
            banner.layoutParams.height = (50 * density).toInt()
            adView = banner
        }
        (adView as AdView).load()
        return adView
    }

    override fun getProviderName(): String = "adpie"

    override fun release() {
        super.release()
        (adView as? AdView)?.destroy()
    }

    override fun init(activity: BaseActivity2): BannerAdPie {
        super.init(activity)
        initSdk()
        return this
    }
}
