/*
 * Loads a FairBid banner into an inflated full-screen layout for AdFullDialog. loadAd checks both
 * keyset ids, starts FairBid with the app id, inflates the layout with close buttons that dismiss
 * the dialog, then creates and loads the BannerView. The first onLoad sets loaded, adds the view
 * to the layout and notifies the dialog, while show and click events are passed on as they come.
 * showAd moves the layout into the container only when ready, otherwise it dismisses the dialog;
 * cancel destroys the view and clears both references.
 */
package lib.page.core.ad.dialog.banner

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.fyber.FairBid
import com.fyber.fairbid.ads.ImpressionData
import com.fyber.fairbid.ads.banner.BannerError
import com.fyber.fairbid.ads.banner.BannerListener
import com.fyber.fairbid.ads.banner.BannerView
import lib.page.core.ad.dialog.AdFullDialog
import lib.page.core.ad.dialog.BaseAdFull
import lib.page.core.databinding.LayoutMrecCommonFullBinding
import lib.page.core.util.CLog
import lib.page.core.util.FirebaseOpenAdConfig.KeysetModel
import lib.page.core.util.ViewExtensions.onThrottleClick

/**
 * Full-screen Digital Turbine FairBid MREC (keyset keys "dt_app_id", "dt_mrec_unit_id") inside
 * AdFullDialog.
 */
class DigitalTurbineMrecFull(
    private val context: Context,
    private val dialog: AdFullDialog
) : BaseAdFull() {

    private var binding: LayoutMrecCommonFullBinding? = null
    private var adView: BannerView? = null
    /**
     * Keeps a repeated onLoad from adding the view twice and decides whether an error still counts
     * as a load failure.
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
        val appId = adModel.keySet["dt_app_id"]
        val placementId = adModel.keySet["dt_mrec_unit_id"]
        // Either id missing or empty fails before FairBid is started or any view is built.
        if (appId.isNullOrEmpty() || placementId.isNullOrEmpty()) {
            dialog.onLoadFail(adModel)
            return
        }
        FairBid.start(appId, context)
        binding = LayoutMrecCommonFullBinding.inflate(LayoutInflater.from(context), null, false).apply {
            progressCloseBtn.onThrottleClick { dialog.dismissAllowingStateLoss() }
            adClose.onThrottleClick { dialog.dismissAllowingStateLoss() }
        }
        val view = BannerView(context, placementId)
        adView = view
        view.setBannerListener(object : BannerListener {
            override fun onLoad(placementId: String) {
                CLog.v(TAG, "onLoad")
                if (loaded) return
                loaded = true
                // view is the same object held in adView, so cancel destroys the view shown here.
                binding?.bannerView?.addView(view)
                dialog.onLoaded(adModel)
            }

            override fun onError(placementId: String, error: BannerError) {
                CLog.v(TAG, "onError : ${error.errorMessage}")
                // Once the banner has loaded, errors are only logged and the dialog keeps its
                // loaded state.
                if (!loaded) dialog.onLoadFail(adModel)
            }

            override fun onShow(placementId: String, impressionData: ImpressionData) {
                dialog.onShowFromAdModule(adModel)
            }

            override fun onClick(placementId: String) {
                dialog.onClick(adModel)
            }

            // Request starts need no handling.
            override fun onRequestStart(placementId: String, requestId: String) {}
        })
        view.load()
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
        private const val TAG = "DigitalTurbineMrecFull"
    }
}
