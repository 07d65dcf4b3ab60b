/*
 * Holds Pangle setup state. setChildMode and setPrivacyConsent only store flags, which initialize
 * reads when it builds the PAGConfig, so they take effect only if called before initialize.
 * initialize also passes the app id and the debug-log switch. It then records the callback's
 * outcome and forwards it to the listener. isInitialized needs both that recorded flag and the
 * SDK's own success state.
 */
package com.belnerex.sdk.pangle

import android.content.Context
import com.bytedance.sdk.openadsdk.api.PAGConstant
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.init.PAGSdk

/**
 * Pangle module of CuBid: initialises the Pangle SDK with the app id of the config.
 */
object UPanSetup {
    interface UPanInitListener {
        fun onSuccess()
        fun onFailed(message: String)
    }

    /**
     * Set on success and cleared on failure; it stays false until the first callback arrives.
     */
    private var initialized = false
    /**
     * Both flags default to false, which selects the non-child and no-consent types.
     */
    private var childMode = false
    private var privacyConsent = false

    fun initialize(context: Context, appId: String, isDebug: Boolean, listener: UPanInitListener) {
        val config = PAGConfig.Builder().appId(appId).debugLog(isDebug)
            .setChildDirected(
                if (childMode) PAGConstant.PAGChildDirectedType.PAG_CHILD_DIRECTED_TYPE_CHILD
                else PAGConstant.PAGChildDirectedType.PAG_CHILD_DIRECTED_TYPE_NON_CHILD
            )
            .setGDPRConsent(
                if (privacyConsent) PAGConstant.PAGGDPRConsentType.PAG_GDPR_CONSENT_TYPE_CONSENT
                else PAGConstant.PAGGDPRConsentType.PAG_GDPR_CONSENT_TYPE_NO_CONSENT
            )
            .build()
        PAGSdk.init(context, config, object : PAGSdk.PAGInitCallback {
            override fun success() {
                initialized = true
                listener.onSuccess()
            }

            override fun fail(code: Int, message: String) {
                initialized = false
                // Joins code and message; for example, code 3 with message x gives "3 : x".
                listener.onFailed("$code : $message")
            }
        })
    }

    fun isInitialized(): Boolean = initialized && PAGSdk.isInitSuccess()

    fun setChildMode(isChildMode: Boolean) {
        childMode = isChildMode
    }

    fun setPrivacyConsent(isConsent: Boolean) {
        privacyConsent = isConsent
    }
}
