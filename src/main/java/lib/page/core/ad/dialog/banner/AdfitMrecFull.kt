/*
 * Wraps a Kakao AdFit banner for the full-screen ad dialog. loadAd reads "ad_unit_id", creates the
 * BannerAdView, starts its load and inflates the layout with two close buttons. The listener
 * places the ad view into bannerView on the first load and reports load, failure and click to the
 * dialog. showAd attaches the layout only once loaded and otherwise dismisses the dialog; cancel
 * destroys the ad view and drops the binding.
 */
package lib.page.core.ad.dialog.banner

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import android.widget.RelativeLayout
import com.kakao.adfit.ads.AdListener
import com.kakao.adfit.ads.ba.BannerAdView
import lib.page.core.ad.dialog.AdFullDialog
import lib.page.core.ad.dialog.BaseAdFull
import lib.page.core.databinding.LayoutMrecCommonFullBinding
import lib.page.core.util.CLog
import lib.page.core.util.FirebaseOpenAdConfig.KeysetModel
import lib.page.core.util.ViewExtensions.onThrottleClick

class AdfitMrecFull(
    private val context: Context,
    private val dialog: AdFullDialog
) : BaseAdFull() {

    private var binding: LayoutMrecCommonFullBinding? = null
    private var loaded: Boolean = false
    private var adView: BannerAdView? = null

    override fun showAd(container: ViewGroup, activity: Activity?) {
        // An ad that has not loaded closes the dialog instead of showing an empty layout.
        if (isReady()) {
            binding?.root?.let {
                container.addView(it, RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
                ))
            }

        } else {
            dialog.dismissAllowingStateLoss()
        }
    }

    /**
     * loaded is not reset, so isReady stays true afterwards, but with binding null showAd adds
     * nothing.
     */
    override fun cancel() {
        // 기존 광고 제거
        adView?.destroy() // adView 제거
        binding = null
    }

    override fun isReady(): Boolean = loaded

    override fun loadAd(adModel: KeysetModel) {
        // A missing key reports failure and stops; a value that is not a String makes the cast
        // throw.
        val adUnitId = adModel.keySet["ad_unit_id"] as String? ?: run {
            dialog.onLoadFail(adModel)
            return
        }
        adView = BannerAdView(context)
        adView?.apply {
            setClientId(adUnitId)
            setAdListener(object : AdListener {
                override fun onAdLoaded() {
                    CLog.v("onAdLoaded")
                    // Only an empty bannerView counts, so later onAdLoaded calls after the view is
                    // placed are ignored; with binding null the comparison is false and nothing
                    // happens.
                    if (binding?.bannerView?.childCount == 0) {
                        loaded = true
                        dialog.onLoaded(adModel)
                        binding?.bannerView?.removeAllViews()
                        binding?.bannerView?.addView(adView)
                    }
                }

                override fun onAdFailed(errorCode: Int) {
                    dialog.onLoadFail(adModel)
                }

                override fun onAdClicked() {
                    dialog.onClick(adModel)
                }
            })
        }?.also {
            it.loadAd()
        }
        // Inflated after loadAd is started on the ad view, so a load reported before this point
        // finds binding null and is skipped.
        binding = LayoutMrecCommonFullBinding.inflate(LayoutInflater.from(context), null, false).apply {
            progressCloseBtn.onThrottleClick { onProgressCloseClicked(it) }
            adClose.onThrottleClick { onAdCloseClicked(it) }
        }
    }


    private fun onProgressCloseClicked(view: View) {
        dialog.dismissAllowingStateLoss()
    }

    private fun onAdCloseClicked(view: View) {
        dialog.dismissAllowingStateLoss()
    }
}
