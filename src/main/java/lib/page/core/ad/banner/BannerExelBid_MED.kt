/*
 * Runs an ExelBid-mediated waterfall for a display banner. After the init check, a coroutine
 * fetches the network order and hands it to loadNext, which polls it one entry at a time. Each
 * network loader puts its view into adView and the layout, and its failure listener calls loadNext
 * again, which first removes that view. The chain stops at the first network that loads, or with
 * "No mediation fill" once the order is empty; a fetch error ends it with its code and message.
 */
package lib.page.core.ad.banner

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.kakao.adfit.ads.AdListener
import com.kakao.adfit.ads.ba.BannerAdView
import com.onnuridmc.exelbid.ExelBidAdView
import com.onnuridmc.exelbid.common.ExelBidError
import com.onnuridmc.exelbid.common.OnBannerAdListener
import com.onnuridmc.exelbid.lib.ads.mediation.MediationOrderResult
import com.onnuridmc.exelbid.lib.ads.mediation.MediationType
import kotlinx.coroutines.launch
import lib.page.core.BaseActivity2
import lib.page.core.connection.AdData
import lib.page.core.util.CLog

/**
 * ExelBid banner through ExelBid mediation (keyset params.banner_mediation = "P"): the order of
 * networks for the "exelbid_mediation_unit_id" unit is fetched first, then ExelBid and Kakao AdFit
 * (the networks ExelBid mediates for display banners) are tried in that order until one fills.
 */
class BannerExelBid_MED(unit: String, model: AdData.KeysetModel) : AbstractBanner(unit, model) {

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
        // The order is fetched inside a coroutine, so attach2 returns adView before any network
        // view exists.
        activity.lifecycleScope.launch {
            fetchMediationData(
                activity,
                getLocalizedString("exelbid_mediation_unit_id"),
                arrayListOf(MediationType.EXELBID, MediationType.ADFIT),
                { order -> loadNext(layout, order) },
                { code, message -> onAdFailed2("$code : $message") },
            )
        }
        return adView
    }

    private fun loadNext(layout: ViewGroup, order: MediationOrderResult) {
        // Each step first removes the previous network's view, so a failed network never stays in
        // the layout next to the next one.
        releaseView()
        // poll removes the head of the order, so each network is tried once. For example, with the
        // order [EXELBID, ADFIT], an ExelBid failure moves to ADFIT, and an AdFit failure then
        // gets null and ends the chain.
        when (order.poll()) {
            null -> onAdFailed2("No mediation fill")
            MediationType.EXELBID -> loadExelBid(layout, order)
            MediationType.ADFIT -> loadAdFit(layout, order)
            // Networks this banner does not carry are passed over.
            else -> loadNext(layout, order)
        }
    }

    private fun loadExelBid(layout: ViewGroup, order: MediationOrderResult) {
        CLog.i("BannerExelBid_MED exelbid")
        val banner = ExelBidAdView(activity)
        banner.setAdUnitId(getLocalizedString("exelbid_banner_adunit_id"))
        // With auto refresh off, the banner loads once per attempt.
        banner.setAutoRefreshDisable()
        banner.setAdListener(object : OnBannerAdListener {
            override fun onAdLoaded() {
                onAdLoaded2()
            }

            // Failure is not reported to the base class here; the waterfall moves on to the next
            // network.
            override fun onAdFailed(errorCode: ExelBidError?, throwable: Int) {
                CLog.d("BannerExelBid_MED exelbid failed : $errorCode")
                loadNext(layout, order)
            }

            override fun onAdClicked() {
                onAdClicked2()
            }
        })
        adView = banner
        addViewCentered(layout, banner)
        banner.loadAd()
    }

    private fun loadAdFit(layout: ViewGroup, order: MediationOrderResult) {
        CLog.i("BannerExelBid_MED adfit")
        val banner = BannerAdView(activity)
        // The AdFit view takes its unit through setClientId, read from "adfit_banner_unit_id".
        banner.setClientId(getLocalizedString("adfit_banner_unit_id"))
        banner.setAdListener(object : AdListener {
            override fun onAdLoaded() {
                onAdLoaded2()
            }

            override fun onAdFailed(errorCode: Int) {
                CLog.d("BannerExelBid_MED adfit failed : $errorCode")
                loadNext(layout, order)
            }

            override fun onAdClicked() {
                onAdClicked2()
            }
        })
        adView = banner
        addViewCentered(layout, banner)
        banner.loadAd()
    }

    /** Takes the view of a network that did not fill out of the layout. */
    private fun releaseView() {
        // Destroys the view by its concrete type, since each SDK view has its own destroy.
        when (val view = adView) {
            is ExelBidAdView -> view.destroy()
            is BannerAdView -> view.destroy()
        }
        (adView?.parent as? ViewGroup)?.removeView(adView)
        // Cleared so a later release or loadNext does not act on the same view twice.
        adView = null
    }

    override fun getProviderName(): String = "exelbid_banner"

    override fun release() {
        super.release()
        // Destroys and detaches whichever network view is current.
        releaseView()
    }

    override fun init(activity: BaseActivity2): BannerExelBid_MED {
        super.init(activity)
        initSdk()
        return this
    }
}
