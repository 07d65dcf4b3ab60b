// Stand-in for Chartboost Mediation (com.chartboost.chartboostmediationsdk.ad.ChartboostMediationFullscreenAdLoadRequest): placement and keywords of a full-screen load.
package com.chartboost.chartboostmediationsdk.ad

import com.chartboost.chartboostmediationsdk.domain.Keywords

class ChartboostMediationFullscreenAdLoadRequest(val placement: String, val keywords: Keywords)
