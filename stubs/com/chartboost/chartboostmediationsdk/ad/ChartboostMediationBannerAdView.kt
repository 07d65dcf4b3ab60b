// Stand-in for Chartboost Mediation (com.chartboost.chartboostmediationsdk.ad.ChartboostMediationBannerAdView): a load shows a placeholder ad, or fails when ads.fail names chartboost.
package com.chartboost.chartboostmediationsdk.ad

import android.content.Context
import android.widget.FrameLayout
import com.chartboost.chartboostmediationsdk.ChartboostTestAds
import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError

class ChartboostMediationBannerAdView(
    context: Context,
    val placement: String,
    val size: ChartboostMediationBannerSize,
    private var listener: ChartboostMediationBannerAdViewListener?,
) : FrameLayout(context) {

    class ChartboostMediationBannerSize(val name: String, val width: Int, val height: Int) {
        companion object {
            val MEDIUM = ChartboostMediationBannerSize("MEDIUM", 300, 250)
        }
    }

    private var destroyed = false
    private var impressionPending = false

    fun setChartboostMediationBannerAdViewListener(listener: ChartboostMediationBannerAdViewListener?) {
        this.listener = listener
    }

    fun loadFromJava(request: ChartboostMediationBannerAdLoadRequest, listener: ChartboostMediationBannerAdLoadListener) {
        val fail = ChartboostTestAds.fails()
        ChartboostTestAds.post {
            if (destroyed) return@post
            if (fail) {
                listener.onAdLoaded(
                    ChartboostMediationBannerAdLoadResult(
                        request.placementName,
                        ChartboostMediationError("CM_LOAD_FAILURE_NO_FILL", "No fill.")
                    )
                )
                return@post
            }
            removeAllViews()
            val ad = ChartboostTestAds.placeholder(context)
            ad.setOnClickListener { this.listener?.onAdClicked(placement) }
            addView(ad, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            this.listener?.onAdViewAdded(placement, ad)
            listener.onAdLoaded(ChartboostMediationBannerAdLoadResult(request.placementName, null))
            impressionPending = true
            if (isAttachedToWindow) recordImpression()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (impressionPending) recordImpression()
    }

    private fun recordImpression() {
        impressionPending = false
        ChartboostTestAds.post { if (!destroyed) listener?.onAdImpressionRecorded(placement) }
    }

    fun destroy() {
        destroyed = true
        listener = null
        removeAllViews()
    }
}
