/*
 * Loads a MobileFuse 300x250 banner into an inflated full-screen layout for AdFullDialog. loadAd
 * checks the placement id and initializes MobileFuse, and only the init success callback starts
 * loadBanner. loadBanner inflates the layout, creates the banner, sets its listener and loads. The
 * first onAdLoaded sets loaded, adds the view and notifies the dialog. No-fill and error events
 * before that count as failures, while render and click events go to the dialog. showAd moves the
 * layout into the container when ready, otherwise it dismisses the dialog.
 */
package lib.page.core.ad.dialog.banner

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.mobilefuse.sdk.AdError
import com.mobilefuse.sdk.MobileFuse
import com.mobilefuse.sdk.MobileFuseBannerAd
import com.mobilefuse.sdk.SdkInitListener
import lib.page.core.ad.dialog.AdFullDialog
import lib.page.core.ad.dialog.BaseAdFull
import lib.page.core.databinding.LayoutMrecCommonFullBinding
import lib.page.core.util.CLog
import lib.page.core.util.FirebaseOpenAdConfig.KeysetModel
import lib.page.core.util.ViewExtensions.onThrottleClick

/**
 * Full-screen MobileFuse 300x250 banner (keyset key "ad_unit_id", the placement id) inside
 * AdFullDialog. The SDK is initialized before the banner is requested.
 */
class MobileFuseMrecFull(
    private val context: Context,
    private val dialog: AdFullDialog
) : BaseAdFull() {

    private var binding: LayoutMrecCommonFullBinding? = null
    private var adView: MobileFuseBannerAd? = null
    /**
     * Set by the first onAdLoaded only; it also stops later errors from reporting a failure.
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
        val placementId = adModel.keySet["ad_unit_id"]
        // A missing or empty placement id fails before the SDK is initialized.
        if (placementId.isNullOrEmpty()) {
            dialog.onLoadFail(adModel)
            return
        }
        // The init call takes only a listener, and the banner is requested from its success
        // callback, so an init error fails the load without creating a view.
        MobileFuse.init(object : SdkInitListener {
            override fun onInitSuccess() {
                loadBanner(adModel, placementId)
            }

            override fun onInitError() {
                dialog.onLoadFail(adModel)
            }
        })
    }

    private fun loadBanner(adModel: KeysetModel, placementId: String) {
        binding = LayoutMrecCommonFullBinding.inflate(LayoutInflater.from(context), null, false).apply {
            progressCloseBtn.onThrottleClick { dialog.dismissAllowingStateLoss() }
            adClose.onThrottleClick { dialog.dismissAllowingStateLoss() }
        }
        val view = MobileFuseBannerAd(context, placementId, MobileFuseBannerAd.AdSize.BANNER_300x250)
        adView = view
        view.listener = object : MobileFuseBannerAd.Listener {
            override fun onAdLoaded() {
                CLog.v(TAG, "onAdLoaded")
                if (loaded) return
                loaded = true
                binding?.bannerView?.addView(view)
                dialog.onLoaded(adModel)
            }

            // No fill is reported to the dialog as a load failure.
            override fun onAdNotFilled() {
                CLog.v(TAG, "onAdNotFilled")
                dialog.onLoadFail(adModel)
            }

            // Rendering is what the dialog receives as the show event.
            override fun onAdRendered() {
                dialog.onShowFromAdModule(adModel)
            }

            override fun onAdError(adError: AdError?) {
                CLog.v(TAG, "onAdError : ${adError?.errorMessage}")
                // Errors after a successful load are only logged.
                if (!loaded) dialog.onLoadFail(adModel)
            }

            // Expand, collapse and expiry need no action here.
            override fun onAdExpanded() {}

            override fun onAdCollapsed() {}

            override fun onAdClicked() {
                dialog.onClick(adModel)
            }

            override fun onAdExpired() {}
        }
        view.loadAd()
    }

    /**
     * Moves the layout into the container only when ready; otherwise the dialog is dismissed.
     */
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
        private const val TAG = "MobileFuseMrecFull"
    }
}
