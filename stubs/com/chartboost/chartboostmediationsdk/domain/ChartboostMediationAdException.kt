// Stand-in for Chartboost Mediation (com.chartboost.chartboostmediationsdk.domain.ChartboostMediationAdException): an ad error passed to callbacks.
package com.chartboost.chartboostmediationsdk.domain

class ChartboostMediationAdException(val chartboostMediationError: ChartboostMediationError) :
    Exception(chartboostMediationError.toString())
