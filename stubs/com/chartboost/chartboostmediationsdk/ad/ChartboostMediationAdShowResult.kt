// Stand-in for Chartboost Mediation (com.chartboost.chartboostmediationsdk.ad.ChartboostMediationAdShowResult): the error of a show, null when the ad was shown.
package com.chartboost.chartboostmediationsdk.ad

import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError

class ChartboostMediationAdShowResult(val error: ChartboostMediationError?)
