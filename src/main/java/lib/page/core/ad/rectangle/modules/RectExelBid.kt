/*
 * Shows an ExelBid banner centered in a caller's layout. attach3 must run first, because
 * loadAdUnitId sets the isShown flag that attach checks. The ExelBidAdView is created once with
 * auto-refresh off, but every attach calls loadAd on it. Each attach therefore triggers one fresh
 * request, and its result reaches handleLoad or handleFailure.
 */
package lib.page.core.ad.rectangle.modules

import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.onnuridmc.exelbid.ExelBidAdView
import com.onnuridmc.exelbid.common.ExelBidError
import com.onnuridmc.exelbid.common.OnBannerAdListener
import lib.page.core.BaseActivity2
import lib.page.core.ad.rectangle.AbstractRectAd
import lib.page.core.connection.AdData
import lib.page.core.util.CLog

class RectExelBid(unit: String, model: AdData.KeysetModel) : AbstractRectAd(unit, model) {
    private var ready: Boolean = true
    var layout: ViewGroup? = null
    var adUnitId: String? = ""
    private fun loadAdUnitId() {
        if (idHandler.isEnabled(unitId)) {
            adUnitId = getStringResource("exelbid_banner_adunit_id")
            isShown = true
        }
    }

    override fun attach3(activity: BaseActivity2): RectExelBid {
        super.attach3(activity)
        loadAdUnitId()
        return this
    }

    override fun attach(layout: ViewGroup?): View? {
        super.attach(layout)
        if (!isShown) {
            handleFailure("NOT init SDK")
            return null
        }
        ready = true
        // The view and its listener are built only on the first successful attach; later calls
        // reuse them.
        if (adView == null) {
            Log.i("DEV_RECT_AD", "BannerExelBid try to attach()!!")
            adUnitId = getStringResource("exelbid_banner_adunit_id")
            CLog.i("DEV_RECT_AD", "BannerExelBid mBannerKey   $adUnitId")
            val adView = ExelBidAdView(activity)
            this.adView = adView
            adView.setAdUnitId(adUnitId)
            // With auto-refresh off, a new ad appears only when attach calls loadAd again.
            adView.setAutoRefreshDisable()
            adView.setAdListener(object: OnBannerAdListener {

                override fun onAdClicked() {
                    CLog.d("DEV_RECT_AD", "BannerExelBid   onClick")
                    onAdClicked3()
                }

                override fun onAdFailed(error: ExelBidError?, inventory: Int) {
                    // A null error still yields the text "null" through Kotlin's nullable
                    // toString, so handleFailure always receives a string.
                    handleFailure(error.toString())
                }
                override fun onAdLoaded() {
                    CLog.d("DEV_RECT_AD", "BannerExelBid   onLoaded")
                    handleLoad()
                }
            })
            addViewToCenter(layout, adView)
            this.layout = layout
        }

        (adView as ExelBidAdView).loadAd()

        return adView
    }

    override fun hideAd() {
        (adView as? ExelBidAdView)?.let {
            // Pauses and then destroys the held view before the base class hides it.
            it.onPause()
            it.destroy()
        }
        super.hideAd()
    }

    override fun destroyAd() {
        (adView as? ExelBidAdView)?.destroy()
    }
}
