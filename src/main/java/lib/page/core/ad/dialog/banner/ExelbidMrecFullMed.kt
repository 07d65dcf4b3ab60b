/*
 * Feeds AdFullDialog an ExelBid 300x250 banner picked through a mediation order fetched once per
 * loadAd. loadNext and loadBanner share that one order object: loadNext takes the next entry, and
 * a failed banner hands the same order back to loadNext, so each EXELBID entry gets a single
 * attempt. Each attempt inflates a new layout and builds a new ExelBidAdView. The first success
 * sets loaded, adds the view to the layout and notifies the dialog. showAd moves the layout into
 * the container only when ready, and cancel destroys whichever view is current.
 */
package lib.page.core.ad.dialog.banner

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.onnuridmc.exelbid.ExelBid
import com.onnuridmc.exelbid.ExelBidAdView
import com.onnuridmc.exelbid.common.ExelBidError
import com.onnuridmc.exelbid.common.OnBannerAdListener
import com.onnuridmc.exelbid.common.OnMediationOrderResultListener
import com.onnuridmc.exelbid.lib.ads.mediation.MediationOrderResult
import com.onnuridmc.exelbid.lib.ads.mediation.MediationType
import lib.page.core.ad.dialog.AdFullDialog
import lib.page.core.ad.dialog.BaseAdFull
import lib.page.core.databinding.LayoutMrecCommonFullBinding
import lib.page.core.util.CLog
import lib.page.core.util.FirebaseOpenAdConfig.KeysetModel
import lib.page.core.util.ViewExtensions.onThrottleClick

/**
 * Full-screen ExelBid 300x250 banner under ExelBid mediation (keyset keys "ad_unit_id" and
 * "mediation_unit_id", which defaults to the ad unit). The mediation order is walked in turn; the
 * ExelBid entry loads the banner, and networks this module has no banner for are passed over. The
 * load fails when the order runs out.
 */
class ExelbidMrecFullMed(
    private val context: Context,
    private val dialog: AdFullDialog
) : BaseAdFull() {

    private var binding: LayoutMrecCommonFullBinding? = null
    private var adView: ExelBidAdView? = null
    /**
     * Set by the first onAdLoaded only; isReady reports it and showAd depends on it.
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
        val adUnitId = adModel.keySet["ad_unit_id"]
        // A missing or empty ad unit fails at once, before the mediation request.
        if (adUnitId.isNullOrEmpty()) {
            dialog.onLoadFail(adModel)
            return
        }
        // Falls back to adUnitId only when the key is absent from the keyset.
        val mediationUnitId = adModel.keySet["mediation_unit_id"] ?: adUnitId
        ExelBid.getMediationData(context, mediationUnitId, arrayListOf(MediationType.EXELBID), object : OnMediationOrderResultListener {
            override fun onMediationOrderResult(result: MediationOrderResult) {
                loadNext(adModel, adUnitId, result)
            }

            // A mediation failure ends the load; no banner is tried.
            override fun onMediationFail(errorCode: Int, errorMessage: String?) {
                CLog.v(TAG, "onMediationFail : $errorCode $errorMessage")
                dialog.onLoadFail(adModel)
            }
        })
    }

    private fun loadNext(adModel: KeysetModel, adUnitId: String, order: MediationOrderResult) {
        // Example: for an order of another network followed by EXELBID, the first poll recurses
        // past the other network, and the second starts the banner; a null poll later ends the
        // walk with onLoadFail.
        val type = order.poll()
        when (type) {
            null -> dialog.onLoadFail(adModel)
            MediationType.EXELBID -> loadBanner(adModel, adUnitId, order)
            else -> loadNext(adModel, adUnitId, order)
        }
    }

    private fun loadBanner(adModel: KeysetModel, adUnitId: String, order: MediationOrderResult) {
        // Rebuilt on every EXELBID attempt, so a retry after a failure replaces the previous
        // layout and its close buttons.
        binding = LayoutMrecCommonFullBinding.inflate(LayoutInflater.from(context), null, false).apply {
            progressCloseBtn.onThrottleClick { dialog.dismissAllowingStateLoss() }
            adClose.onThrottleClick { dialog.dismissAllowingStateLoss() }
        }
        val view = ExelBidAdView(context)
        adView = view
        view.setAdUnitId(adUnitId)
        view.setAutoRefreshDisable()
        view.setAdListener(object : OnBannerAdListener {
            override fun onAdLoaded() {
                CLog.v(TAG, "onAdLoaded")
                // A second success is ignored, so the view is added to the layout once.
                if (loaded) return
                loaded = true
                binding?.bannerView?.addView(view)
                dialog.onLoaded(adModel)
            }

            override fun onAdFailed(error: ExelBidError?, statusCode: Int) {
                CLog.v(TAG, "onAdFailed : $error $statusCode")
                // The failed view is destroyed and cleared before the walk continues, so adView
                // holds only the view of the current attempt.
                view.destroy()
                adView = null
                loadNext(adModel, adUnitId, order)
            }

            override fun onAdClicked() {
                dialog.onClick(adModel)
            }
        })
        view.loadAd()
    }

    /**
     * Shows the layout only when loaded and the layout exists; otherwise the dialog is dismissed.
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
        private const val TAG = "ExelbidMrecFullMed"
    }
}
