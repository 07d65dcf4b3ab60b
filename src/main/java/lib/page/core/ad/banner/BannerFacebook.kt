/*
 * Shows a Meta Audience Network banner 50 dp high at the bottom of the layout. When bannerKey is
 * valid, init initializes Audience Network and sets sdkInitialized straight away, without a
 * completion callback, so attach2 must follow init. attach2 adds the view before loading, forwards
 * error, load, click and impression events to the base callbacks, and release destroys the view.
 */
package lib.page.core.ad.banner

import android.view.View
import android.view.ViewGroup
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.AudienceNetworkAds
import lib.page.core.BaseActivity2
import lib.page.core.connection.AdData
import lib.page.core.util.CLog

/**
 * Meta Audience Network banner (50 dp high) of the "facebook_banner_key" placement.
 */
class BannerFacebook(unit: String, model: AdData.KeysetModel) : AbstractBanner(unit, model) {

    private fun initSdk() {
        if (idHandler.isValid(bannerKey)) {
            AudienceNetworkAds.initialize(activity)
            // The flag is set right after the initialize call, not when initialization finishes.
            sdkInitialized = true
        }
    }

    override fun attach2(layout: ViewGroup): View? {
        super.attach2(layout)
        if (!sdkInitialized) {
            onAdFailed2("NOT init SDK")
            return null
        }
        CLog.i("BannerFacebook try to attach()!!")

        val banner = AdView(activity, getLocalizedString("facebook_banner_key"), AdSize.BANNER_HEIGHT_50)
        // Assigned and added before loadAd, so attach2 returns this banner view itself rather than
        // an older adView.
        adView = banner
        addViewAtBottom(layout, banner)
        banner.loadAd(
            banner.buildLoadAdConfig().withAdListener(object : AdListener {
                override fun onError(ad: Ad?, adError: AdError?) {
                    // adError may be null, in which case null is passed on as the message.
                    onAdFailed2(adError?.errorMessage)
                }

                override fun onAdLoaded(ad: Ad?) {
                    onAdLoaded2()
                }

                override fun onAdClicked(ad: Ad?) {
                    onAdClicked2()
                }

                override fun onLoggingImpression(ad: Ad?) {
                    onAdImpression2()
                }
            }).build()
        )
        return adView
    }

    override fun getProviderName(): String = "facebook"

    override fun release() {
        // The cast skips destroy when adView is null or is not an Audience Network view.
        super.release()
        (adView as? AdView)?.destroy()
    }

    override fun init(activity: BaseActivity2): BannerFacebook {
        super.init(activity)
        initSdk()
        return this
    }
}
