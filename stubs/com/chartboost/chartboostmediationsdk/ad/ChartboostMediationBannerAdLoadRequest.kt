// Stand-in for Chartboost Mediation (com.chartboost.chartboostmediationsdk.ad.ChartboostMediationBannerAdLoadRequest): placement, keywords and size of a banner load.
package com.chartboost.chartboostmediationsdk.ad

import com.chartboost.chartboostmediationsdk.domain.Keywords

class ChartboostMediationBannerAdLoadRequest(
    val placementName: String,
    val keywords: Keywords,
    val size: ChartboostMediationBannerAdView.ChartboostMediationBannerSize,
)
