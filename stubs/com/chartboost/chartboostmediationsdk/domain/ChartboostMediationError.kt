// Stand-in for Chartboost Mediation (com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError): the error of a failed load or show.
package com.chartboost.chartboostmediationsdk.domain

class ChartboostMediationError(val code: String, val message: String) {
    override fun toString(): String = "$code: $message"
}
