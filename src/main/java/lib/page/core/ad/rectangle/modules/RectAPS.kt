/*
 * Loads a 300x250 rectangle banner through the DTB ad SDK and places it in a caller's layout.
 * attach3 must run first, because it registers the SDK with the activity and sets isShown, which
 * attach checks before it builds a request. Each attach stops any earlier request and starts a new
 * auto-refreshing one. On success the bid becomes a DTBAdView that replaces the previous view in
 * its parent. destroyAd stops whichever request is current.
 */
package lib.page.core.ad.rectangle.modules

import android.view.View
import android.view.ViewGroup
import com.amazon.device.ads.AdError
import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.DTBAdBannerListener
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdNetwork
import com.amazon.device.ads.DTBAdNetworkInfo
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import com.amazon.device.ads.DTBAdView
import com.amazon.device.ads.MRAIDPolicy
import com.amazon.device.ads.SDKUtilities
import lib.page.core.BaseActivity2
import lib.page.core.ad.rectangle.AbstractRectAd
import lib.page.core.connection.AdData
import lib.page.core.util.CLog

class RectAPS(unit: String, model: AdData.KeysetModel) : AbstractRectAd(unit, model) {

    var uuid: String? = null
    lateinit var mDTBloader: DTBAdRequest

    init {
        adTitle = "aps_mid"
    }

    private fun initRegistration() {
        // isShown stays false when the unit is disabled or no activity is attached, so a later
        // attach fails with "NOT init SDK" instead of loading.
        if (idHandler.isEnabled(unitId)) {
            val applicationKey = getStringResource("aps_app_id")
            activity?.let { activity ->
                AdRegistration.getInstance(applicationKey, activity)
                AdRegistration.setMRAIDSupportedVersions(arrayOf("1.0", "2.0", "3.0"))
                AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM)
                isShown = true
            }
        }
    }

    override fun attach3(activity: BaseActivity2): RectAPS {
        super.attach3(activity)
        initRegistration()
        return this
    }

    override fun attach(layout: ViewGroup?): View? {
        super.attach(layout)
        if (!isShown) {
            handleFailure("NOT init SDK")
            return null
        }

        uuid = getStringResource("aps_uuid")
        val adNetworkInfo = DTBAdNetworkInfo(DTBAdNetwork.OTHER)
        // Only one request is kept: the previous one is stopped before it is replaced, so a second
        // attach does not leave two auto-refreshing loaders running.
        if (::mDTBloader.isInitialized) mDTBloader.stop()
        mDTBloader = DTBAdRequest(adNetworkInfo)
        // The 300x250 size is paired with the uuid just read from resources as its slot id.
        mDTBloader.setSizes(DTBAdSize(300, 250, uuid))
        mDTBloader.setAutoRefresh()

        mDTBloader.loadAd(object : DTBAdCallback {
            override fun onFailure(adError: AdError) {
                handleFailure(adError.message)
            }

            override fun onSuccess(dtbAdResponse: DTBAdResponse) {
                CLog.d(logTag, "BannerAPS onSuccess()")
                SDKUtilities.getPricePoint(dtbAdResponse)
                val bidInfo = SDKUtilities.getBidInfo(dtbAdResponse)
                CLog.d("DEV_AD", "BIDINFO :: \n$bidInfo")
                // Only clicks are forwarded, to onAdClicked3; the view's own load and impression
                // events are ignored, and load state is reported by handleLoad below instead.
                val apsAdView = DTBAdView(activity, object : DTBAdBannerListener {
                    override fun onAdLoaded(view: View?) {
                    }

                    override fun onAdFailed(view: View?) {
                    }

                    override fun onAdClicked(view: View?) {
                        onAdClicked3()
                    }

                    override fun onAdLeftApplication(view: View?) {
                    }

                    override fun onAdOpen(view: View?) {
                    }

                    override fun onAdClosed(view: View?) {
                    }

                    override fun onImpressionFired(view: View?) {
                    }
                })
                apsAdView.fetchAd(bidInfo)

                // The old view is detached from whatever parent holds it before the field is
                // reassigned, so repeated successes leave only the newest banner in the layout.
                adView?.let { (it.parent as? ViewGroup)?.removeView(it) }
                adView = apsAdView
                layout?.addView(apsAdView)
                handleLoad()
            }
        })

        // Returns adView as it is now. If the load callback has not run yet, this is the view from
        // an earlier load, or null on the first call.
        return adView
    }

    override fun destroyAd() {
        // Does nothing when attach returned before creating the request.
        if (::mDTBloader.isInitialized) mDTBloader.stop()
    }

}
