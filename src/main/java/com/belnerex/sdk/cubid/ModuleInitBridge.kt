/*
 * Open base class that keeps a listener supplied through config.
 */
package com.belnerex.sdk.cubid

open class ModuleInitBridge {
    /**
     * Reading this before config runs throws UninitializedPropertyAccessException.
     */
    internal lateinit var moduleInitBridgeListener: CuBidListener
    open internal fun config(listener: CuBidListener) {
        this.moduleInitBridgeListener = listener
    }
}
