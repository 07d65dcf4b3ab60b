// Stand-in for Chartboost Mediation (com.chartboost.chartboostmediationsdk.ad.ChartboostMediationFullscreenAdListener): events of a shown full-screen ad.
package com.chartboost.chartboostmediationsdk.ad

import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationAdException

interface ChartboostMediationFullscreenAdListener {
    fun onAdClicked(ad: ChartboostMediationFullscreenAd) {}

    fun onAdClosed(ad: ChartboostMediationFullscreenAd, error: ChartboostMediationAdException?) {}

    fun onAdExpired(ad: ChartboostMediationFullscreenAd) {}

    fun onAdImpressionRecorded(ad: ChartboostMediationFullscreenAd) {}

    /**
     * Never called by the stub's ad, unlike real rewarded ads.
     */
    fun onAdRewarded(ad: ChartboostMediationFullscreenAd) {}
}
