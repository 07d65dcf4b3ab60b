// Stand-in for Chartboost Mediation (com.chartboost.chartboostmediationsdk.ad.ChartboostMediationBannerAdLoadListener): receives the result of a banner load.
package com.chartboost.chartboostmediationsdk.ad

interface ChartboostMediationBannerAdLoadListener {
    fun onAdLoaded(result: ChartboostMediationBannerAdLoadResult)
}
