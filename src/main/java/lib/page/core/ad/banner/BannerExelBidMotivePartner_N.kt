/*
 * Loads an ExelBid Motive Partners native ad into the view_native_common layout and adds it to the
 * screen only once it has loaded. init reads the channel ID and sets the flag, so attach2 must
 * follow it. attach2 binds the layout's image, title, description, icon and button views to the
 * ad, starts the load and returns adView; that is still the earlier value, because the view is
 * assigned later in onLoaded. nativeAd holds the current ad, so a new attach2 or release can
 * destroy it.
 */
package lib.page.core.ad.banner

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.onnuridmc.exelbid.MPartnersNativeAd
import com.onnuridmc.exelbid.common.ExelBidError
import com.onnuridmc.exelbid.common.NativeViewBinder
import com.onnuridmc.exelbid.common.OnAdNativeListener
import lib.page.core.BaseActivity2
import lib.page.core.R
import lib.page.core.connection.AdData
import lib.page.core.util.CLog

/**
 * ExelBid Motive Partners native ad of the "exelbid_native_motive_channel_id" channel, shown in
 * the shared native layout.
 */
class BannerExelBidMotivePartner_N(unit: String, model: AdData.KeysetModel) : AbstractBanner(unit, model) {
    private var nativeAd: MPartnersNativeAd? = null
    /**
     * Stays an empty string until loadChannelId reads the keyset value.
     */
    private var channelId: String? = ""

    /**
     * The channel ID is read only here, at init, and only when bannerKey is valid. Otherwise
     * attach2 fails with "NOT init SDK".
     */
    private fun loadChannelId() {
        if (idHandler.isValid(bannerKey)) {
            channelId = getLocalizedString("exelbid_native_motive_channel_id")
            sdkInitialized = true
        }
    }

    override fun attach2(layout: ViewGroup): View? {
        super.attach2(layout)
        if (!sdkInitialized) {
            onAdFailed2("NOT init SDK")
            return null
        }
        CLog.i("BannerExelBidMotivePartner_N try to attach()!!")

        // Inflated without a parent; it joins layout only in onLoaded.
        val view = LayoutInflater.from(activity).inflate(R.layout.view_native_common, null)
        // An ad left from an earlier attach2 is destroyed before it is replaced.
        nativeAd?.destroy()
        val ad = MPartnersNativeAd(activity, channelId, object : OnAdNativeListener {
            override fun onFailed(error: ExelBidError?) {
                // error may be null, in which case the reported text is "null".
                onAdFailed2(error.toString())
            }

            override fun onShow() {
                onAdImpression2()
            }

            override fun onClick() {
                onAdClicked2()
            }

            override fun onLoaded() {
                adView = view
                addViewAtBottom(layout, view)
                // nativeAd was set to this ad before loadAd started, so show draws the loaded ad
                // into the bound view.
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
        nativeAd = ad
        ad.loadAd()
        return adView
    }

    override fun getProviderName(): String = "exelbid_motive_n"

    override fun release() {
        super.release()
        // Clearing the field keeps a later attach2 from destroying the same ad again.
        nativeAd?.destroy()
        nativeAd = null
    }

    override fun init(activity: BaseActivity2): BannerExelBidMotivePartner_N {
        super.init(activity)
        loadChannelId()
        return this
    }
}
