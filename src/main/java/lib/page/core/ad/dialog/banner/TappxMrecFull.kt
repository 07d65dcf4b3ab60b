/*
 * Shows a Tappx 300x250 banner in a full-screen card for AdFullDialog. loadAd needs only the app
 * key. It inflates the card with both close buttons dismissing the dialog, creates the banner with
 * auto refresh off, and loads it. The listener adds the banner to the card on the first load and
 * forwards failure and click to the dialog. showAd moves the card into the container once loaded,
 * and cancel destroys the banner and drops the card.
 */
package lib.page.core.ad.dialog.banner

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.tappx.sdk.android.TappxAdError
import com.tappx.sdk.android.TappxBanner
import com.tappx.sdk.android.TappxBannerListener
import lib.page.core.ad.dialog.AdFullDialog
import lib.page.core.ad.dialog.BaseAdFull
import lib.page.core.databinding.LayoutMrecCommonFullBinding
import lib.page.core.util.CLog
import lib.page.core.util.FirebaseOpenAdConfig.KeysetModel
import lib.page.core.util.ViewExtensions.onThrottleClick

/**
 * Full-screen Tappx 300x250 banner (keyset key "tappx_app_key") inside AdFullDialog.
 */
class TappxMrecFull(
    private val context: Context,
    private val dialog: AdFullDialog
) : BaseAdFull() {

    private var binding: LayoutMrecCommonFullBinding? = null
    private var adView: TappxBanner? = null
    /**
     * Set by the first onBannerLoaded and read by isReady. It also keeps the banner from being
     * added to the card twice.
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
        val appKey = adModel.keySet["tappx_app_key"]
        // A missing or empty app key fails at once, with no card or view created.
        if (appKey.isNullOrEmpty()) {
            dialog.onLoadFail(adModel)
            return
        }
        binding = LayoutMrecCommonFullBinding.inflate(LayoutInflater.from(context), null, false).apply {
            progressCloseBtn.onThrottleClick { dialog.dismissAllowingStateLoss() }
            adClose.onThrottleClick { dialog.dismissAllowingStateLoss() }
        }
        val view = TappxBanner(context, appKey)
        adView = view
        view.setAdSize(TappxBanner.AdSize.BANNER_300x250)
        // Auto refresh is off, so the SDK is not asked for further banners after this one.
        view.setEnableAutoRefresh(false)
        view.setListener(object : TappxBannerListener {
            override fun onBannerLoaded(banner: TappxBanner?) {
                CLog.v(TAG, "onBannerLoaded")
                // Any later load callback is ignored once the banner is in the card.
                if (loaded) return
                loaded = true
                binding?.bannerView?.addView(view)
                dialog.onLoaded(adModel)
            }

            override fun onBannerLoadFailed(banner: TappxBanner?, error: TappxAdError?) {
                CLog.v(TAG, "onBannerLoadFailed : $error")
                // There is no loaded check here, so a failure after a load still reaches the
                // dialog.
                dialog.onLoadFail(adModel)
            }

            override fun onBannerClicked(banner: TappxBanner?) {
                dialog.onClick(adModel)
            }

            // Expand and collapse need no handling and are left empty.
            override fun onBannerExpanded(banner: TappxBanner?) {}

            override fun onBannerCollapsed(banner: TappxBanner?) {}
        })
        view.loadAd()
    }

    override fun showAd(container: ViewGroup, activity: Activity?) {
        val root = binding?.root
        if (isReady() && root != null) {
            (root.parent as ViewGroup?)?.removeView(root)
            container.addView(root, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
        } else {
            // When the ad is not ready or the card is missing, the dialog is dismissed.
            dialog.dismissAllowingStateLoss()
        }
    }

    private companion object {
        private const val TAG = "TappxMrecFull"
    }
}
