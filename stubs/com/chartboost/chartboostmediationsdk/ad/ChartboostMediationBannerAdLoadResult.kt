// Stand-in for Chartboost Mediation (com.chartboost.chartboostmediationsdk.ad.ChartboostMediationBannerAdLoadResult): the placement loaded and the error, null on success.
package com.chartboost.chartboostmediationsdk.ad

import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError

class ChartboostMediationBannerAdLoadResult(val placement: String, val error: ChartboostMediationError?)
