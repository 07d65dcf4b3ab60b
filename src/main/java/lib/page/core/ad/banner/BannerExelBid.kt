/*
 * Shows an ExelBid banner with auto-refresh disabled. init reads the ad unit id and sets
 * sdkInitialized only when bannerKey is valid; otherwise attach2 reports "NOT init SDK" and
 * returns null. attach2 creates the view once, centers it in the layout and remembers that layout.
 * It calls loadAd on every call, so each attach2 requests a new ad into the same view. hideView
 * pauses and destroys the view, and release destroys it after the base release.
 */
package lib.page.core.ad.banner

import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.onnuridmc.exelbid.ExelBidAdView
import com.onnuridmc.exelbid.common.ExelBidError
import com.onnuridmc.exelbid.common.OnBannerAdListener
import lib.page.core.BaseActivity2
import lib.page.core.connection.AdData
import lib.page.core.util.CLog

class BannerExelBid(unit: String, model: AdData.KeysetModel) :
    AbstractBanner(unit, model) {
    var adUnitId: String? = ""
    var parentLayout: ViewGroup? = null
    var attached: Boolean = true

    private fun loadAdUnitId() {
        if (idHandler.isValid(bannerKey)) {
            adUnitId = getLocalizedString("exelbid_banner_adunit_id")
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
            // The id is read again here, overwriting the value stored during init.
            adUnitId = getLocalizedString("exelbid_banner_adunit_id")
            CLog.i("BannerExelBid mBannerKey   $adUnitId")
            ExelBidAdView(activity).apply {
                // adView is assigned first inside apply, so the cast to ExelBidAdView after this
                // block finds the new view.
                adView = this
                setAdUnitId(adUnitId);
                setAutoRefreshDisable()
                setAdListener(object : OnBannerAdListener {
                    override fun onAdLoaded() {
                        CLog.d("BannerExelBid   onLoaded")
                        onAdLoaded2()
                    }

                    // The Int parameter is ignored. Only the error's string form is reported,
                    // which is "null" when errorCode is null.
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
        (adView as ExelBidAdView).loadAd()
        return adView
    }

    override fun getProviderName(): String {
        return "exelbid_banner"
    }

    override fun hideView() {
        (adView as? ExelBidAdView)?.let {
            // The view is paused before it is destroyed, and then the base hide runs.
            it.onPause()
            it.destroy()
        }

        super.hideView()
    }

    override fun release() {
        super.release()
        (adView as? ExelBidAdView)?.let {
            it.destroy()
        }
    }

    override fun init(activity: BaseActivity2): BannerExelBid {
        super.init(activity)
        loadAdUnitId()
        return this
    }
}
