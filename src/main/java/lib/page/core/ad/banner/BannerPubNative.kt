/*
 * Shows a PubNative HyBid 320x50 banner. `init` initializes HyBid once, and only when this
 * banner's key is enabled. `attach` fails at once if the SDK is not initialized; otherwise it
 * creates or reuses a centered banner view and loads the localized zone id. It forwards loaded,
 * impression, click and failure to the base class.
 */
package lib.page.core.ad.banner

import android.os.Handler
import android.view.View
import android.view.ViewGroup
import lib.page.core.BaseActivity2
import lib.page.core.connection.AdData
import lib.page.core.util.CLog
import net.pubnative.lite.sdk.HyBid
import net.pubnative.lite.sdk.models.AdSize
import net.pubnative.lite.sdk.views.HyBidBannerAdView
import net.pubnative.lite.sdk.views.PNAdView

class BannerPubNative(unit: String, model: AdData.KeysetModel) : AbstractBanner(unit, model) {
    private var appToken: String? = null

    private fun initSdk() {
        // HyBid is initialized only for an enabled key and only once per process. The callback
        // just logs the result, so `attach` may still find the SDK uninitialized.
        if (idHandler.isEnabled(bannerKey)) {
            appToken = getLocalizedString("pubnative_app_token")
            if (!HyBid.isInitialized()) {
                HyBid.initialize(appToken, mActivity.application) { success -> logInitResult(success) }
            }
        }
    }

    override fun getProviderName(): String {
        return "pubnative"
    }

    override fun init(activity: BaseActivity2): BannerPubNative {
        super.init(activity)
        initSdk()
        return this
    }

    /**
     * Not assigned in this class; `hideView` checks `isInitialized`, so clearing callbacks never
     * touches an unset handler.
     */
    lateinit var handler: Handler
    private var loaded: Boolean = false
    override fun attach(layout: ViewGroup?): View? {
        super.attach(layout)
        if (!HyBid.isInitialized()) {
            onAdFailed2("NOT init SDK")
            return null
        }
        CLog.i("BannerPubNative try to attach()!!")
        // The view is created once and reused on later `attach` calls, each of which starts a new
        // load.
        if (adView == null) {
            val b = createBannerView()
            addViewCentered(layout, b)
            adView = b
        }

        val zoneId = getLocalizedString("pubnative_zone_id")
        (adView as HyBidBannerAdView).load(zoneId, object : PNAdView.Listener {
            override fun onAdLoadFailed(error: Throwable?) {
                onAdFailed2(error?.message)
            }

            override fun onAdLoaded() {
                loaded = true
                onAdLoaded2()
            }

            override fun onAdImpression() {
                CLog.d("BannerPubNative onAdImpression()")
                onAdImpression2()
            }

            override fun onAdClick() {
                CLog.d("BannerPubNative onAdClick()")
                onAdClicked2()
            }
        })

        return adView
    }

    override fun hideView() {
        if (::handler.isInitialized) {
            handler.removeCallbacksAndMessages(null)
        }
        super.hideView()
    }

    override fun release() {
        super.release()
        // Destroys the banner after the base release, and only when `adView` holds a HyBid view.
        if (adView is HyBidBannerAdView) {
            (adView as HyBidBannerAdView).destroy()
        }
    }

    private fun createBannerView(): HyBidBannerAdView {
        val bannerView = HyBidBannerAdView(mActivity)
        bannerView.setAdSize(AdSize.SIZE_320x50)
        return bannerView
    }

    companion object {
        private fun logInitResult(success: Boolean) {
            CLog.v("init Result : " + success)
        }
    }
}
