/*
 * Shows an ExelBid MPartners banner of fixed size 320 by 50 for a channel id. init reads the
 * channel id and sets sdkInitialized only when bannerKey is valid; otherwise attach2 reports "NOT
 * init SDK" and returns null. attach2 creates the view once, centers it in the layout and keeps
 * the layout. It then calls loadAd on every call, so repeated attaches reload into the same view.
 * hideView pauses and destroys the view, and release destroys it after the base release.
 */
package lib.page.core.ad.banner

import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.onnuridmc.exelbid.MPartnersAdView
import com.onnuridmc.exelbid.common.ExelBidError
import com.onnuridmc.exelbid.common.OnBannerAdListener
import lib.page.core.BaseActivity2
import lib.page.core.connection.AdData
import lib.page.core.util.CLog

class BannerExelBidMotivePartner(unit: String, model: AdData.KeysetModel) :
    AbstractBanner(unit, model) {
    var channelId: String? = ""
    var parentLayout: ViewGroup? = null
    var attached: Boolean = true

    /**
     * If bannerKey is invalid, channelId stays an empty string and sdkInitialized is left as it
     * was.
     */
    private fun loadChannelId() {
        if (idHandler.isValid(bannerKey)) {
            channelId = getLocalizedString("exelbid_banner_motive_channel_id")
            sdkInitialized = true
        }
    }

    override fun attach2(layout: ViewGroup): View? {
        super.attach2(layout)

        if (!sdkInitialized) {
            onAdFailed2("NOT init SDK")
            return null
        }

        attached = true

        if (adView == null) {
            Log.i("PAGE_APP", "BannerExelBid try to attach()!!")
            // Unlike BannerExelBid, the channel id is not re-read here, so the value from init is
            // used.
            CLog.i("BannerExelBid mBannerKey   $channelId")
            MPartnersAdView(activity).apply {
                // adView is set first inside apply, so the cast to MPartnersAdView after this
                // block succeeds.
                adView = this
                // The ad size is set before the channel id and listener, all before the view is
                // added and loaded.
                setAdSize(320, 50)
                setChannelId(channelId)
                setAdListener(object : OnBannerAdListener {
                    override fun onAdLoaded() {
                        CLog.d("BannerExelBid   onLoaded")
                        onAdLoaded2()
                    }

                    // Only the error's string form is reported, which is "null" for a null error.
                    // The Int argument is dropped.
                    override fun onAdFailed(errorCode: ExelBidError?, throwable: Int) {
                        onAdFailed2(errorCode.toString())
                    }

                    override fun onAdClicked() {
                        CLog.d("BannerExelBid   onClick")
                        onAdClicked2()
                    }
                })
                addViewCentered(layout,this)
            }
            parentLayout = layout
        }
        (adView as MPartnersAdView).loadAd()
        return adView
    }

    override fun getProviderName(): String = "exelbid_motive"

    override fun hideView() {
        (adView as? MPartnersAdView)?.let {
            // The view is paused, then destroyed, before the base class hides it.
            it.onPause()
            it.destroy()
        }
        super.hideView()
    }

    override fun release() {
        super.release()
        (adView as? MPartnersAdView)?.let {
            it.destroy()
        }
    }

    override fun init(activity: BaseActivity2): BannerExelBidMotivePartner {
        super.init(activity)
        loadChannelId()
        return this
    }
}
