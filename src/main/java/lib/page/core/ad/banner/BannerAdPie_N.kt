/*
 * Shows an AdPie native ad. init initializes the AdPie SDK when idHandler accepts bannerKey. Each
 * attach2 builds a binder that maps the ad's icon, title, description, main image and
 * call-to-action onto view_native_common, destroys the previous NativeAd and requests a new one
 * for the localized slot. Only when the SDK hands back a filled view is it stored in adView and
 * added at the bottom of the layout. release destroys the native ad and clears the reference, so a
 * later attach2 starts afresh.
 */
package lib.page.core.ad.banner

import android.view.View
import android.view.ViewGroup
import com.gomfactory.adpie.sdk.AdPieSDK
import com.gomfactory.adpie.sdk.NativeAd
import com.gomfactory.adpie.sdk.nativeads.NativeAdView
import com.gomfactory.adpie.sdk.nativeads.NativeAdViewBinder
import lib.page.core.BaseActivity2
import lib.page.core.R
import lib.page.core.connection.AdData
import lib.page.core.util.CLog

/**
 * AdPie native ad of the "adpie_native_slot_id" slot, rendered into the shared native layout.
 */
class BannerAdPie_N(unit: String, model: AdData.KeysetModel) : AbstractBanner(unit, model) {
    private var nativeAd: NativeAd? = null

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
        CLog.i("BannerAdPie_N try to attach()!!")

        // The ids map each ad asset to its view in view_native_common.
        val binder = NativeAdViewBinder.Builder(R.layout.view_native_common)
            .setIconImageId(R.id.ad_icon)
            .setTitleId(R.id.ad_title)
            .setDescriptionId(R.id.ad_desc)
            .setMainId(R.id.ad_image)
            .setCallToActionId(R.id.ad_call_to_action)
            .build()

        // A new native ad is requested on every attach; the previous one is destroyed first.
        nativeAd?.destroy()
        nativeAd = NativeAd(activity, binder).apply {
            setSlotId(getLocalizedString("adpie_native_slot_id"))
            setAdListener(object : NativeAd.AdListener {
                override fun onAdLoaded(nativeAdView: NativeAdView?) {
                    // A load without a view counts as a failure, so the layout never receives a
                    // null child.
                    if (nativeAdView == null) {
                        onAdFailed2("No ad view")
                        return
                    }
                    adView = nativeAdView
                    addViewAtBottom(layout, nativeAdView)
                    onAdLoaded2()
                }

                override fun onAdFailedToLoad(errorCode: Int) {
                    onAdFailed2("ErrorCode : $errorCode")
                }

                override fun onAdShown() {
                    onAdImpression2()
                }

                override fun onAdClicked() {
                    onAdClicked2()
                }
            })
            loadAd()
        }
        // Loading is asynchronous, so this returns the previous adView, not the view now being
        // loaded.
        return adView
    }

    override fun getProviderName(): String = "adpie_n3"

    override fun release() {
        super.release()
        nativeAd?.destroy()
        nativeAd = null
    }

    override fun init(activity: BaseActivity2): BannerAdPie_N {
        super.init(activity)
        initSdk()
        return this
    }
}
