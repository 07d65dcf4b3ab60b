// Stand-in for Chartboost Mediation (com.chartboost.chartboostmediationsdk.domain.Keywords): keywords sent with a load request (the app sends none).
package com.chartboost.chartboostmediationsdk.domain

class Keywords
