/*
 * Shows a 320x50 Amazon APS banner. init registers the APS SDK when idHandler accepts bannerKey.
 * attach2 then requests a bid for the localized "aps_uuid" slot and, on success, renders it in a
 * DTBAdView placed in the given layout. Outcomes reach the base class through onAdLoaded2,
 * onAdFailed2, onAdClicked2 and onAdImpression2. init must run before attach2; otherwise attach2
 * reports "NOT init SDK" and returns null. release stops any pending request and destroys the
 * current view.
 */
package lib.page.core.ad.banner

import android.view.View
import android.view.ViewGroup
import com.amazon.device.ads.AdError
import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.DTBAdBannerListener
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdNetwork
import com.amazon.device.ads.DTBAdNetworkInfo
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import com.amazon.device.ads.DTBAdView
import com.amazon.device.ads.MRAIDPolicy
import com.amazon.device.ads.SDKUtilities
import lib.page.core.BaseActivity2
import lib.page.core.connection.AdData
import lib.page.core.util.CLog

/**
 * Amazon APS 320x50 banner: the bid of the "aps_uuid" slot is rendered in a DTBAdView.
 */
class BannerAPS(unit: String, model: AdData.KeysetModel) : AbstractBanner(unit, model) {
    /**
     * This is the bid request in flight, kept so that a later attach2 or release can stop it.
     */
    private var adLoader: DTBAdRequest? = null

    private fun initRegistration() {
        if (idHandler.isValid(bannerKey)) {
            // Registers with the localized "aps_app_id" and allows MRAID 1.0 to 3.0 creatives
            // under the custom policy; sdkInitialized is set only after these calls.
            AdRegistration.getInstance(getLocalizedString("aps_app_id"), activity)
            AdRegistration.setMRAIDSupportedVersions(arrayOf("1.0", "2.0", "3.0"))
            AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM)
            sdkInitialized = true
        }
    }

    override fun attach2(layout: ViewGroup): View? {
        super.attach2(layout)
        if (!sdkInitialized) {
            onAdFailed2("NOT init SDK")
            return null
        }
        CLog.i("BannerAPS try to attach()!!")

        // Each attach2 starts a fresh request, and the previous request is stopped before it is
        // replaced.
        val loader = DTBAdRequest(DTBAdNetworkInfo(DTBAdNetwork.OTHER))
        adLoader?.stop()
        adLoader = loader
        loader.setSizes(DTBAdSize(320, 50, getLocalizedString("aps_uuid")))
        loader.loadAd(object : DTBAdCallback {
            override fun onFailure(adError: AdError) {
                onAdFailed2(adError.message)
            }

            override fun onSuccess(dtbAdResponse: DTBAdResponse) {
                val apsAdView = DTBAdView(activity, object : DTBAdBannerListener {
                    override fun onAdLoaded(view: View?) {
                        onAdLoaded2()
                    }

                    override fun onAdFailed(view: View?) {
                        onAdFailed2("APS render failed")
                    }

                    override fun onAdClicked(view: View?) {
                        onAdClicked2()
                    }

                    // Leaving the app, opening and closing are not passed on to the base class.
                    override fun onAdLeftApplication(view: View?) {
                    }

                    override fun onAdOpen(view: View?) {
                    }

                    override fun onAdClosed(view: View?) {
                    }

                    override fun onImpressionFired(view: View?) {
                        onAdImpression2()
                    }
                })
                // The view joins the layout before rendering, so the rendered bid is shown in place.
                (adView as? DTBAdView)?.takeIf { it !== apsAdView }?.destroy()
                // adView is set before fetchAd, so release can destroy this view even while it is
                // still rendering.
                adView = apsAdView
                addViewCentered(layout, apsAdView)
                apsAdView.fetchAd(SDKUtilities.getBidInfo(dtbAdResponse))
            }
        })
        // The bid answers later, so this returns whatever adView held before this call, not the
        // view this request will render.
        return adView
    }

    override fun getProviderName(): String = "aps"

    override fun release() {
        super.release()
        adLoader?.stop()
        (adView as? DTBAdView)?.destroy()
    }

    override fun init(activity: BaseActivity2): BannerAPS {
        super.init(activity)
        initRegistration()
        return this
    }
}
