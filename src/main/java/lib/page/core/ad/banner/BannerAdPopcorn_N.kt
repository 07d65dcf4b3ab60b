/*
 * Shows an AdPopcorn SSP native ad. init initializes the SDK when needed. Each attach2 builds an
 * AdPopcornSSPNativeAd, inflates view_native_common into it, binds the asset view ids and loads
 * the localized "adpopcorn_native_key" placement. The request in flight is tracked in loadingAd
 * and the shown ad in adView. An ad moves into adView and is added at the bottom of the layout
 * only when its load succeeds. release destroys both without destroying the same object twice.
 */
package lib.page.core.ad.banner

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.igaworks.ssp.AdPopcornSSP
import com.igaworks.ssp.SSPErrorCode
import com.igaworks.ssp.part.nativead.AdPopcornSSPNativeAd
import com.igaworks.ssp.part.nativead.binder.AdPopcornSSPViewBinder
import com.igaworks.ssp.part.nativead.listener.INativeAdEventCallbackListener
import lib.page.core.BaseActivity2
import lib.page.core.R
import lib.page.core.connection.AdData
import lib.page.core.util.CLog

/**
 * AdPopcorn SSP native ad of the "adpopcorn_native_key" placement, shown in the shared native
 * layout inside the SDK's native ad view.
 */
open class BannerAdPopcorn_N(unit: String, model: AdData.KeysetModel) : AbstractBanner(unit, model) {

    /**
     * This is the native ad whose load was started most recently; it becomes the same object as
     * adView once that load succeeds.
     */
    private var loadingAd: AdPopcornSSPNativeAd? = null

    /**
     * Initializes only when bannerKey is in the current list. Otherwise attach2 reports "NOT init
     * SDK".
     */
    private fun initSdk() {
        if (idHandler.isValid(bannerKey)) {
            // AdPopcornSSP.init runs only when the SDK reports that it is not yet initialized, so
            // several banners can share one initialization.
            if (!AdPopcornSSP.isInitialized(activity)) {
                AdPopcornSSP.init(activity)
            }
            sdkInitialized = true
        }
    }

    override fun attach2(layout: ViewGroup): View? {
        super.attach2(layout)
        if (!sdkInitialized) {
            onAdFailed2("NOT init SDK")
            return null
        }
        CLog.i("BannerAdPopcorn_N try to attach()!!")

        val nativeAd = AdPopcornSSPNativeAd(activity)
        // The previous request is destroyed unless it is the ad on screen; after a successful
        // load, loadingAd and adView are the same object.
        loadingAd?.takeIf { it !== adView }?.destroy()
        loadingAd = nativeAd
        // The layout is inflated straight into the native ad view (attachToRoot is true), and the
        // binder below refers to its ad_native_root id.
        LayoutInflater.from(activity).inflate(R.layout.view_native_common, nativeAd, true)
        nativeAd.setPlacementId(getLocalizedString("adpopcorn_native_key"))
        nativeAd.setAdPopcornSSPViewBinder(
            AdPopcornSSPViewBinder.Builder(R.id.ad_native_root)
                .iconImageViewId(R.id.ad_icon)
                .titleViewId(R.id.ad_title)
                .descViewId(R.id.ad_desc)
                .mainImageViewId(R.id.ad_image)
                .callToActionId(R.id.ad_call_to_action)
                .build()
        )
        nativeAd.setNativeAdEventCallbackListener(object : INativeAdEventCallbackListener {
            override fun onNativeAdLoadSuccess() {
                // The native view joins the layout only once it is filled.
                adView = nativeAd
                addViewAtBottom(layout, nativeAd)
                onAdLoaded2()
            }

            override fun onNativeAdLoadFailed(errorCode: SSPErrorCode?) {
                // errorCode may be null, in which case the message reads "ResultCode : null,
                // ResultMsg : null".
                onAdFailed2("ResultCode : " + errorCode?.errorCode + ", ResultMsg : " + errorCode?.errorMessage)
            }

            override fun onImpression() {
                onAdImpression2()
            }

            override fun onClicked() {
                onAdClicked2()
            }
        })
        nativeAd.loadAd()
        return adView
    }

    override fun getProviderName(): String = "adpopcorn_n"

    override fun release() {
        super.release()
        // The identity check keeps a loaded ad from being destroyed here and then again through
        // adView below.
        loadingAd?.takeIf { it !== adView }?.destroy()
        loadingAd = null
        (adView as? AdPopcornSSPNativeAd)?.destroy()
    }

    override fun init(activity: BaseActivity2): BannerAdPopcorn_N {
        super.init(activity)
        initSdk()
        return this
    }
}
