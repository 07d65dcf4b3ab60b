// Stand-in for Chartboost Core (com.chartboost.core.initialization.SdkConfiguration): the app id and module lists given to initialization.
package com.chartboost.core.initialization

class SdkConfiguration(
    val chartboostApplicationIdentifier: String,
    val modules: List<Any>,
    val skippedModuleIdentifiers: Set<String>,
)
