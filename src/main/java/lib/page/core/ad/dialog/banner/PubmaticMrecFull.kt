/*
 * Loads a PubMatic OpenWrap 300x250 banner into a full-screen card and hands it to AdFullDialog.
 * loadAd checks the keyset, inflates the card and wires both close buttons to dismiss the dialog.
 * It then creates the banner view and starts the request, and the listener reports load, failure,
 * click and impression back to the dialog. showAd can attach the card only after the first banner
 * has arrived, so loadAd must run first; cancel destroys the banner view and drops the card.
 */
package lib.page.core.ad.dialog.banner

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.pubmatic.sdk.common.POBAdSize
import com.pubmatic.sdk.common.POBError
import com.pubmatic.sdk.openwrap.banner.POBBannerView
import lib.page.core.ad.dialog.AdFullDialog
import lib.page.core.ad.dialog.BaseAdFull
import lib.page.core.databinding.LayoutMrecCommonFullBinding
import lib.page.core.util.CLog
import lib.page.core.util.FirebaseOpenAdConfig.KeysetModel
import lib.page.core.util.ViewExtensions.onThrottleClick

/**
 * Full-screen PubMatic OpenWrap 300x250 banner (keyset keys "publisher_id", "profile_id",
 * "ad_unit_id") inside AdFullDialog.
 */
class PubmaticMrecFull(
    private val context: Context,
    private val dialog: AdFullDialog
) : BaseAdFull() {

    /**
     * Inflated in loadAd. It is null before that and after cancel, and in either case showAd
     * dismisses the dialog instead of attaching anything.
     */
    private var binding: LayoutMrecCommonFullBinding? = null
    private var adView: POBBannerView? = null
    /**
     * Set by the first onAdReceived. It guards against a repeated callback adding the view twice
     * or calling onLoaded twice.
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
        val publisherId = adModel.keySet["publisher_id"]
        // The profile id must parse as an Int: "1234" gives 1234, while "abc" or a missing key
        // gives null and the load fails.
        val profileId = adModel.keySet["profile_id"]?.toIntOrNull()
        val adUnitId = adModel.keySet["ad_unit_id"]
        // When any value is missing, the failure is reported before any view exists, so binding
        // stays null.
        if (publisherId.isNullOrEmpty() || profileId == null || adUnitId.isNullOrEmpty()) {
            CLog.d(TAG, "PubId, ProfileId or AdUnitId Error")
            dialog.onLoadFail(adModel)
            return
        }
        binding = LayoutMrecCommonFullBinding.inflate(LayoutInflater.from(context), null, false).apply {
            progressCloseBtn.onThrottleClick { dialog.dismissAllowingStateLoss() }
            adClose.onThrottleClick { dialog.dismissAllowingStateLoss() }
        }
        val view = POBBannerView(context, publisherId, profileId, adUnitId, POBAdSize.BANNER_SIZE_300x250)
        adView = view
        view.setListener(object : POBBannerView.POBBannerViewListener() {
            override fun onAdReceived(view: POBBannerView) {
                CLog.v(TAG, "onAdReceived")
                // A later onAdReceived for the same view, such as a refreshed banner, is ignored
                // after the first.
                if (loaded) return
                loaded = true
                binding?.bannerView?.addView(view)
                dialog.onLoaded(adModel)
            }

            override fun onAdFailed(view: POBBannerView, error: POBError) {
                CLog.v(TAG, "onAdFailed : ${error.errorCode} ${error.errorMessage}")
                // Failures after a successful load are not passed on, so the dialog only hears of
                // a failure before onLoaded.
                if (!loaded) dialog.onLoadFail(adModel)
            }

            override fun onAdClicked(view: POBBannerView) {
                dialog.onClick(adModel)
            }

            override fun onAdImpression(view: POBBannerView) {
                dialog.onShowFromAdModule(adModel)
            }
        })
        view.loadAd()
    }

    override fun showAd(container: ViewGroup, activity: Activity?) {
        val root = binding?.root
        if (isReady() && root != null) {
            (root.parent as ViewGroup?)?.removeView(root)
            container.addView(root, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
        } else {
            // When the ad is not ready or there is no card, the dialog is closed rather than shown
            // empty.
            dialog.dismissAllowingStateLoss()
        }
    }

    private companion object {
        private const val TAG = "PubmaticMrecFull"
    }
}
