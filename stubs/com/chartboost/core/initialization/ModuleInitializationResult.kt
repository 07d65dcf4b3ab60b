// Stand-in for Chartboost Core (com.chartboost.core.initialization.ModuleInitializationResult): which module started, and its failure if any.
package com.chartboost.core.initialization

class ModuleInitializationResult(val moduleId: String, val exception: Exception?)
