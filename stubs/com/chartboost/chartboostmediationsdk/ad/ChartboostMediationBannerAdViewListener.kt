// Stand-in for Chartboost Mediation (com.chartboost.chartboostmediationsdk.ad.ChartboostMediationBannerAdViewListener): click, impression and view events of a banner.
package com.chartboost.chartboostmediationsdk.ad

import android.view.View

interface ChartboostMediationBannerAdViewListener {
    fun onAdClicked(placementName: String) {}

    fun onAdImpressionRecorded(placementName: String) {}

    fun onAdViewAdded(placement: String, child: View?) {}
}
