/*
 * Collects optional UAdConfig settings: each setter stores one value and returns the builder for
 * chaining, and build copies the app id and the current values into a new config. Unset values
 * give a null user id and both flags false. The child flag is later read by UAdSetup as the
 * under-age tag of its consent request.
 */
package com.belnerex.sdk.adsu.model

import android.content.Context

class UAdConfigBuilder(private val context: Context, private val appId: String) {
    private var userId: String? = null
    private var debuggingMode = false
    private var childMode = false

    fun setUserID(userId: String): UAdConfigBuilder = apply { this.userId = userId }

    fun setDebuggingMode(isDebug: Boolean): UAdConfigBuilder = apply { debuggingMode = isDebug }

    fun setChildMode(isChild: Boolean): UAdConfigBuilder = apply { childMode = isChild }

    fun build(): UAdConfig = UAdConfig(appId, userId, debuggingMode, childMode)
}
