/*
 * Shows a PubNative HyBid 300x250 banner in a full-screen card for AdFullDialog. loadAd checks
 * both keys. If HyBid is already initialized it calls loadBanner at once; otherwise loadBanner
 * runs from the init callback, and a failed init is reported as a load failure. loadBanner
 * inflates the card, builds the banner view, sets its size and loads the zone, with listener
 * callbacks forwarded to the dialog. showAd moves the card into the container once loaded, and
 * cancel destroys the view and drops the card.
 */
package lib.page.core.ad.dialog.banner

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import lib.page.core.ad.dialog.AdFullDialog
import lib.page.core.ad.dialog.BaseAdFull
import lib.page.core.databinding.LayoutMrecCommonFullBinding
import lib.page.core.util.CLog
import lib.page.core.util.FirebaseOpenAdConfig.KeysetModel
import lib.page.core.util.ViewExtensions.onThrottleClick
import net.pubnative.lite.sdk.HyBid
import net.pubnative.lite.sdk.models.AdSize
import net.pubnative.lite.sdk.views.HyBidBannerAdView
import net.pubnative.lite.sdk.views.PNAdView

/**
 * Full-screen PubNative HyBid 300x250 banner (keyset keys "pubnative_app_token",
 * "pubnative_zone_id") inside AdFullDialog. The SDK is initialized first when it is not yet.
 */
class PubnativeMrecFull(
    private val context: Context,
    private val dialog: AdFullDialog
) : BaseAdFull() {

    private var binding: LayoutMrecCommonFullBinding? = null
    private var adView: HyBidBannerAdView? = null
    /**
     * Set by the first onAdLoaded and read by isReady. It also stops a second onAdLoaded from
     * adding the view again.
     */
    private var loaded = false

    override fun isReady(): Boolean = loaded

    override fun cancel() {
        CLog.v(TAG, "destroy")
        adView?.destroy()
        adView = null
        binding = null
    }

    override fun loadAd(adModel: KeysetModel) {
        val appToken = adModel.keySet["pubnative_app_token"]
        val zoneId = adModel.keySet["pubnative_zone_id"]
        // The app token is only used for initialization, but it is checked on every load, even
        // when HyBid is already set up.
        if (appToken.isNullOrEmpty() || zoneId.isNullOrEmpty()) {
            dialog.onLoadFail(adModel)
            return
        }
        if (HyBid.isInitialized()) {
            loadBanner(adModel, zoneId)
        } else {
            // HyBid needs an Application, so the application context is cast. On success the
            // banner is loaded from inside this callback.
            HyBid.initialize(appToken, context.applicationContext as Application) { success ->
                if (success) loadBanner(adModel, zoneId) else dialog.onLoadFail(adModel)
            }
        }
    }

    private fun loadBanner(adModel: KeysetModel, zoneId: String) {
        binding = LayoutMrecCommonFullBinding.inflate(LayoutInflater.from(context), null, false).apply {
            progressCloseBtn.onThrottleClick { dialog.dismissAllowingStateLoss() }
            adClose.onThrottleClick { dialog.dismissAllowingStateLoss() }
        }
        val view = HyBidBannerAdView(context)
        adView = view
        // The size is set before load so the request asks for the 300x250 format.
        view.setAdSize(AdSize.SIZE_300x250)
        view.load(zoneId, object : PNAdView.Listener {
            override fun onAdLoaded() {
                CLog.v(TAG, "onAdLoaded")
                // Later loads for the same view are ignored once the first one is shown.
                if (loaded) return
                loaded = true
                binding?.bannerView?.addView(view)
                dialog.onLoaded(adModel)
            }

            override fun onAdLoadFailed(error: Throwable?) {
                CLog.v(TAG, "onAdLoadFailed : ${error?.message}")
                // Unlike onAdLoaded, this callback has no loaded check, so a failure arriving
                // after a load is still reported to the dialog.
                dialog.onLoadFail(adModel)
            }

            override fun onAdImpression() {
                dialog.onShowFromAdModule(adModel)
            }

            override fun onAdClick() {
                dialog.onClick(adModel)
            }
        })
    }

    override fun showAd(container: ViewGroup, activity: Activity?) {
        val root = binding?.root
        if (isReady() && root != null) {
            (root.parent as ViewGroup?)?.removeView(root)
            container.addView(root, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
        } else {
            // When the ad is not ready or the card is missing, the dialog is closed instead.
            dialog.dismissAllowingStateLoss()
        }
    }

    private companion object {
        private const val TAG = "PubnativeMrecFull"
    }
}
