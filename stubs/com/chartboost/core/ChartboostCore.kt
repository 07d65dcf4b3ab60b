// Stand-in for Chartboost Core (com.chartboost.core.ChartboostCore): initialization reports the Chartboost Mediation module as started.
package com.chartboost.core

import android.content.Context
import com.chartboost.chartboostmediationsdk.ChartboostTestAds
import com.chartboost.core.initialization.ModuleInitializationResult
import com.chartboost.core.initialization.ModuleObserver
import com.chartboost.core.initialization.SdkConfiguration

object ChartboostCore {
    @JvmStatic
    fun initializeSdkFromJava(context: Context, sdkConfiguration: SdkConfiguration, moduleObserver: ModuleObserver?) {
        // Succeeds whatever the configuration; the real Core can report failed modules.
        ChartboostTestAds.post {
            moduleObserver?.onModuleInitializationCompleted(ModuleInitializationResult("chartboost_mediation", null))
        }
    }
}
