/*
 * Shows a Yandex 300x250 banner in a full-screen card for AdFullDialog. loadAd clears the cancel
 * flag, checks the ad unit, and calls MobileAds.initialize. Its callback builds the banner through
 * loadBanner, unless cancel ran in the meantime. loadBanner inflates the card, sizes the banner,
 * sets the unit, forwards listener events to the dialog, and sends a plain request. showAd moves
 * the card into the container once loaded, and cancel sets the flag, destroys the view and drops
 * the card.
 */
package lib.page.core.ad.dialog.banner

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.banner.BannerAdSize
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.common.MobileAds
import lib.page.core.ad.dialog.AdFullDialog
import lib.page.core.ad.dialog.BaseAdFull
import lib.page.core.databinding.LayoutMrecCommonFullBinding
import lib.page.core.util.CLog
import lib.page.core.util.FirebaseOpenAdConfig.KeysetModel
import lib.page.core.util.ViewExtensions.onThrottleClick

/**
 * Full-screen Yandex 300x250 banner (keyset key "ad_unit_id") inside AdFullDialog. The SDK is
 * initialized before the banner is requested.
 */
class YandexMrecFull(
    private val context: Context,
    private val dialog: AdFullDialog
) : BaseAdFull() {

    private var binding: LayoutMrecCommonFullBinding? = null
    private var adView: BannerAdView? = null
    private var loaded = false
    /**
     * Set by cancel and cleared by loadAd. The init callback checks it, so a cancel made before
     * initialization finishes skips building the banner.
     */
    private var cancelled = false

    override fun isReady(): Boolean = loaded

    override fun cancel() {
        CLog.v(TAG, "destroy")
        // The flag is set before destroy so that a pending init callback sees it.
        cancelled = true
        adView?.destroy()
        adView = null
        binding = null
    }

    override fun loadAd(adModel: KeysetModel) {
        // The flag is reset so that a new load after an earlier cancel can still build the banner.
        cancelled = false
        val adUnitId = adModel.keySet["ad_unit_id"]
        if (adUnitId.isNullOrEmpty()) {
            dialog.onLoadFail(adModel)
            return
        }
        // initialize is called on every load, and the banner is only built inside its callback.
        MobileAds.initialize(context) {
            // For example, if cancel runs while init is pending, the callback returns here: no
            // view is created and the dialog gets no callback at all.
            if (cancelled) return@initialize
            loadBanner(adModel, adUnitId)
        }
    }

    private fun loadBanner(adModel: KeysetModel, adUnitId: String) {
        binding = LayoutMrecCommonFullBinding.inflate(LayoutInflater.from(context), null, false).apply {
            progressCloseBtn.onThrottleClick { dialog.dismissAllowingStateLoss() }
            adClose.onThrottleClick { dialog.dismissAllowingStateLoss() }
        }
        val view = BannerAdView(context)
        adView = view
        // The banner uses a fixed 300 by 250 size, the same as the other MREC cards.
        view.setAdSize(BannerAdSize.fixedSize(context, 300, 250))
        view.setAdUnitId(adUnitId)
        view.setBannerAdEventListener(object : BannerAdEventListener {
            override fun onAdLoaded() {
                CLog.v(TAG, "onAdLoaded")
                // Only the first onAdLoaded adds the view and notifies the dialog.
                if (loaded) return
                loaded = true
                binding?.bannerView?.addView(view)
                dialog.onLoaded(adModel)
            }

            override fun onAdFailedToLoad(error: AdRequestError) {
                CLog.v(TAG, "onAdFailedToLoad : ${error.description}")
                // Failures are reported whether or not a banner has already loaded.
                dialog.onLoadFail(adModel)
            }

            override fun onAdClicked() {
                dialog.onClick(adModel)
            }

            // Leaving and returning to the app need no handling here.
            override fun onLeftApplication() {}

            override fun onReturnedToApplication() {}

            override fun onImpression(impressionData: ImpressionData?) {
                dialog.onShowFromAdModule(adModel)
            }
        })
        // The request is built with no extra parameters.
        view.loadAd(AdRequest.Builder().build())
    }

    override fun showAd(container: ViewGroup, activity: Activity?) {
        val root = binding?.root
        if (isReady() && root != null) {
            (root.parent as ViewGroup?)?.removeView(root)
            container.addView(root, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
        } else {
            dialog.dismissAllowingStateLoss()
        }
    }

    private companion object {
        private const val TAG = "YandexMrecFull"
    }
}
