/*
 * Builds a Cauly banner view on demand and forwards its receive, failure and landing-page events
 * to the base callbacks. There is no SDK start-up step: initSdk only sets sdkInitialized when
 * idHandler accepts bannerKey. attach2 therefore depends on init having run first, and otherwise
 * fails with "NOT init SDK". release destroys the view that attach2 stored in adView.
 */
package lib.page.core.ad.banner

import android.view.View
import android.view.ViewGroup
import com.fsn.cauly.CaulyAdInfoBuilder
import com.fsn.cauly.CaulyAdView
import com.fsn.cauly.CaulyAdViewListener
import lib.page.core.BaseActivity2
import lib.page.core.connection.AdData
import lib.page.core.util.CLog

/**
 * Cauly banner of the "cauly_app_code" app; the view requests its ad once it is on screen.
 */
class BannerCauly(unit: String, model: AdData.KeysetModel) : AbstractBanner(unit, model) {

    private fun initSdk() {
        if (idHandler.isValid(bannerKey)) {
            sdkInitialized = true
        }
    }

    override fun attach2(layout: ViewGroup): View? {
        super.attach2(layout)
        // Without a valid key nothing is built and null is returned instead of a view.
        if (!sdkInitialized) {
            onAdFailed2("NOT init SDK")
            return null
        }
        CLog.i("BannerCauly try to attach()!!")

        val caulyView = CaulyAdView(activity)
        caulyView.setAdInfo(CaulyAdInfoBuilder(getLocalizedString("cauly_app_code")).build())
        caulyView.setAdViewListener(object : CaulyAdViewListener {
            // isChargeableAd is not looked at, so any received ad counts as loaded.
            override fun onReceiveAd(view: CaulyAdView?, isChargeableAd: Boolean) {
                onAdLoaded2()
            }

            override fun onFailedToReceiveAd(view: CaulyAdView?, errorCode: Int, errorMsg: String?) {
                onAdFailed2("$errorCode : $errorMsg")
            }

            override fun onShowLandingScreen(view: CaulyAdView?) {
                onAdClicked2()
            }

            // Closing the landing page reports nothing to the base class.
            override fun onCloseLandingScreen(view: CaulyAdView?) {
            }
        })
        // Added at once: the request starts when the view is on screen.
        adView = caulyView
        addViewCentered(layout, caulyView)
        return adView
    }

    override fun getProviderName(): String = "cauly"

    override fun release() {
        // The safe cast skips destroy when adView is null or not a Cauly view.
        super.release()
        (adView as? CaulyAdView)?.destroy()
    }

    override fun init(activity: BaseActivity2): BannerCauly {
        super.init(activity)
        initSdk()
        return this
    }
}
