/*
 * Loads an ExelBid native ad into view_native_common and adds it to the layout only after it has
 * loaded. attach2 checks the flag set by init, then calls requestAd. Here requestAd loads at once
 * and sends failures to onAdFailed2; BannerExelBid_N_MED overrides it and reuses loadExelBidNative
 * with a handler that moves to the next mediated network. nativeAd keeps the current ad, so a
 * repeat load or release destroys the previous one.
 */
package lib.page.core.ad.banner

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.onnuridmc.exelbid.ExelBidNative
import com.onnuridmc.exelbid.common.ExelBidError
import com.onnuridmc.exelbid.common.NativeViewBinder
import com.onnuridmc.exelbid.common.OnAdNativeListener
import lib.page.core.BaseActivity2
import lib.page.core.R
import lib.page.core.connection.AdData
import lib.page.core.util.CLog

/**
 * ExelBid native ad of the "exelbid_native_adunit_id" unit, shown in the shared native layout.
 */
open class BannerExelBid_N(unit: String, model: AdData.KeysetModel) : AbstractBanner(unit, model) {
    private var nativeAd: ExelBidNative? = null

    private fun initSdk() {
        if (idHandler.isValid(bannerKey)) {
            sdkInitialized = true
        }
    }

    override fun attach2(layout: ViewGroup): View? {
        super.attach2(layout)
        if (!sdkInitialized) {
            onAdFailed2("NOT init SDK")
            return null
        }
        // requestAd returns before the ad loads, so the adView returned next is the field's value
        // at this point; onLoaded sets it later.
        requestAd(layout)
        return adView
    }

    /** Requests the ad; the mediated variant first asks ExelBid for the order of networks. */
    protected open fun requestAd(layout: ViewGroup) {
        loadExelBidNative(layout) { onAdFailed2(it) }
    }

    /** Loads the ExelBid native ad into layout; a failure goes to onFail. */
    protected fun loadExelBidNative(layout: ViewGroup, onFail: (String) -> Unit) {
        CLog.i("BannerExelBid_N try to attach()!!")
        val view = LayoutInflater.from(activity).inflate(R.layout.view_native_common, null)
        // An ad from an earlier load is destroyed before it is replaced.
        nativeAd?.destroy()
        val ad = ExelBidNative(activity, getLocalizedString("exelbid_native_adunit_id"), object : OnAdNativeListener {
            override fun onFailed(error: ExelBidError?) {
                // error may be null, in which case the text passed on is "null".
                onFail(error.toString())
            }

            override fun onShow() {
                onAdImpression2()
            }

            override fun onClick() {
                onAdClicked2()
            }

            override fun onLoaded() {
                adView = view
                // The view is added only after loading, so a failed load leaves the layout
                // untouched.
                addViewAtBottom(layout, view)
                nativeAd?.show()
                onAdLoaded2()
            }
        })
        ad.setNativeViewBinder(
            NativeViewBinder.Builder(view)
                .mainImageId(R.id.ad_image)
                .callToActionButtonId(R.id.ad_call_to_action)
                .titleTextViewId(R.id.ad_title)
                .textTextViewId(R.id.ad_desc)
                .iconImageId(R.id.ad_icon)
                .build()
        )
        // Stored before loadAd, so nativeAd?.show() in onLoaded acts on this ad.
        nativeAd = ad
        ad.loadAd()
    }

    override fun getProviderName(): String = "exelbid"

    override fun release() {
        super.release()
        nativeAd?.destroy()
        // Clearing the field keeps a later load or release from destroying the same ad twice.
        nativeAd = null
    }

    override fun init(activity: BaseActivity2): BannerExelBid_N {
        super.init(activity)
        initSdk()
        return this
    }
}
