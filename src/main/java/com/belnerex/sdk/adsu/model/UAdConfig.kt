package com.belnerex.sdk.adsu.model

/**
 * Settings of the AdMob module, made by [UAdConfigBuilder].
 */
class UAdConfig internal constructor(
    val appId: String,
    val userId: String?,
    val isDebuggingMode: Boolean,
    val isChildMode: Boolean
)
