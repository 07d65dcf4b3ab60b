// Stand-in for Chartboost Core (com.chartboost.core.initialization.ModuleObserver): told when a module has finished initializing.
package com.chartboost.core.initialization

interface ModuleObserver {
    fun onModuleInitializationCompleted(result: ModuleInitializationResult)
}
