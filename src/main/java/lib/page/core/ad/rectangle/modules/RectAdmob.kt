/*
 * Loads a 300x250 banner through the Google Mobile Ads SDK and centers it in a caller's layout.
 * attach3 must run first, because loadIfReady sets the isShown flag that attach requires. The
 * AdView is built and loaded only while adView is null, so later attach calls return the same view
 * without a new request. Load, failure and click callbacks are posted to the UI thread before they
 * call handleLoad, handleFailure or onAdClicked3.
 */
package lib.page.core.ad.rectangle.modules

import android.view.View
import android.view.ViewGroup
import com.google.android.libraries.ads.mobile.sdk.banner.AdSize
import com.google.android.libraries.ads.mobile.sdk.banner.AdView
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdRequest
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import lib.page.core.BaseActivity2
import lib.page.core.R
import lib.page.core.ad.rectangle.AbstractRectAd
import lib.page.core.connection.AdData
import lib.page.core.util.CLog

class RectAdmob(unit: String, model: AdData.KeysetModel) : AbstractRectAd(unit, model) {

    private var loaded: Boolean = false
    var bannerKey: String? = null
    var layout: ViewGroup? = null

    fun loadIfReady() {
        if (idHandler.isEnabled(unitId)) {
            isShown = true
        }
    }

    override fun attach3(activity: BaseActivity2): RectAdmob {
        super.attach3(activity)
        loadIfReady()
        return this
    }

    fun setLoaded(isLoaded: Boolean) {
        loaded = isLoaded
    }

    override fun attach(layout: ViewGroup?): View? {
        super.attach(layout)
        if (!isShown) {
            handleFailure("NOT init SDK")
            return null
        }
        CLog.i("BannerAdMob try to attach()!!")
        // A new AdView and request are made only while no view is held; otherwise the existing
        // view is returned unchanged.
        if (adView == null) {
            bannerKey = getStringResource("admob_banner_key")
            val adSize = AdSize(300, 250)
            val ad = AdView(activity).also {
                it.setTag(R.id.adview_type_tag, adTitle)
            }
            // The view is added to the layout before loading, so it already holds its slot while
            // the request is pending.
            addViewToCenter(layout, ad)
            this.adView = ad
            this.layout = layout
            ad.loadAd(
                BannerAdRequest.Builder("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adSize).build(),
                object : AdLoadCallback<BannerAd> {
                    override fun onAdLoaded(ad: BannerAd) {
                        // The load result may arrive off the UI thread, so the flag and handleLoad
                        // are applied inside runOnUiThread.
                        activity.runOnUiThread {
                            setLoaded(true)
                            handleLoad()
                        }
                        // Click forwarding is attached only to a successfully loaded BannerAd, and
                        // each click is moved to the UI thread before onAdClicked3 runs.
                        ad.adEventCallback =
                            object : BannerAdEventCallback {
                                override fun onAdClicked() {
                                    activity.runOnUiThread {
                                        onAdClicked3()
                                    }
                                }
                            }
                    }

                    override fun onAdFailedToLoad(error: LoadAdError) {
                        activity.runOnUiThread {
                            handleFailure(error.toString())
                        }
                    }
                }
            )
        }
        return adView
    }

    override fun hideAd() {
        // Clears the loaded flag and destroys the view before the base class hides it.
        loaded = false
        (adView as? AdView)?.destroy()
        super.hideAd()
    }

    override fun destroyAd() {
        (adView as? AdView)?.destroy()
    }
}
