/*
 * Loads an AdPopcorn SSP 300x250 banner into an inflated full-screen layout that AdFullDialog
 * later shows. loadAd checks the placement id, initializes the SDK if needed, inflates the layout
 * with two close buttons that dismiss the dialog, and starts the banner. The first success
 * callback sets loaded, puts the banner into the layout and notifies the dialog. showAd moves the
 * layout root into the container when ready and otherwise dismisses the dialog, and cancel stops
 * the banner and drops both references.
 */
package lib.page.core.ad.dialog.banner

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.igaworks.ssp.AdPopcornSSP
import com.igaworks.ssp.AdSize
import com.igaworks.ssp.BannerAnimType
import com.igaworks.ssp.SSPErrorCode
import com.igaworks.ssp.part.banner.AdPopcornSSPBannerAd
import com.igaworks.ssp.part.banner.listener.IBannerEventCallbackListener
import lib.page.core.ad.dialog.AdFullDialog
import lib.page.core.ad.dialog.BaseAdFull
import lib.page.core.databinding.LayoutMrecCommonFullBinding
import lib.page.core.util.CLog
import lib.page.core.util.FirebaseOpenAdConfig.KeysetModel
import lib.page.core.util.ViewExtensions.onThrottleClick

/**
 * Full-screen AdPopcorn SSP 300x250 banner (keyset key "ad_unit_id") inside AdFullDialog.
 */
class AdpopcornMrecFull(
    private val context: Context,
    private val dialog: AdFullDialog
) : BaseAdFull() {

    private var binding: LayoutMrecCommonFullBinding? = null
    private var adView: AdPopcornSSPBannerAd? = null
    /**
     * Set by the first success callback only; later successes return early, so the banner is added
     * to the layout once.
     */
    private var loaded = false

    override fun isReady(): Boolean = loaded

    override fun cancel() {
        // loaded is not reset here, so after cancel isReady can stay true while binding is null,
        // and showAd then takes the dismiss branch.
        CLog.v(TAG, "destroy")
        adView?.stopAd()
        adView = null
        binding = null
    }

    override fun loadAd(adModel: KeysetModel) {
        val placementId = adModel.keySet["ad_unit_id"]
        // A missing or empty placement id fails at once, before the SDK is touched.
        if (placementId.isNullOrEmpty()) {
            dialog.onLoadFail(adModel)
            return
        }
        if (!AdPopcornSSP.isInitialized(context)) {
            AdPopcornSSP.init(context)
        }
        // Inflated with no parent; showAd attaches its root to the dialog container later.
        binding = LayoutMrecCommonFullBinding.inflate(LayoutInflater.from(context), null, false).apply {
            progressCloseBtn.onThrottleClick { dialog.dismissAllowingStateLoss() }
            adClose.onThrottleClick { dialog.dismissAllowingStateLoss() }
        }
        adView = AdPopcornSSPBannerAd(context).apply {
            setPlacementId(placementId)
            setAdSize(AdSize.BANNER_300x250)
            // One ad per dialog: the banner does not rotate while it is shown.
            setRefreshTime(0)
            setBannerAnimType(BannerAnimType.NONE)
            setBannerEventCallbackListener(object : IBannerEventCallbackListener {
                override fun OnBannerAdReceiveSuccess() {
                    CLog.v(TAG, "OnBannerAdReceiveSuccess")
                    if (loaded) return
                    loaded = true
                    // this@apply is the banner view being configured, not the listener object.
                    binding?.bannerView?.addView(this@apply)
                    dialog.onLoaded(adModel)
                }

                override fun OnBannerAdReceiveFailed(errorCode: SSPErrorCode?) {
                    CLog.v(TAG, "OnBannerAdReceiveFailed : ${errorCode?.errorCode} ${errorCode?.errorMessage}")
                    dialog.onLoadFail(adModel)
                }

                override fun OnBannerAdClicked() {
                    dialog.onClick(adModel)
                }
            })
            loadAd()
        }
    }

    override fun showAd(container: ViewGroup, activity: Activity?) {
        val root = binding?.root
        // The root is first detached from any earlier parent, since addView throws for a view that
        // already has a parent.
        if (isReady() && root != null) {
            (root.parent as ViewGroup?)?.removeView(root)
            container.addView(root, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
        } else {
            dialog.dismissAllowingStateLoss()
        }
    }

    private companion object {
        private const val TAG = "AdpopcornMrecFull"
    }
}
