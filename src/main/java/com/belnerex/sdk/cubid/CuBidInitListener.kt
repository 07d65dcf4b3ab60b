/*
 * Initialization callback: success, or failure with a message.
 */
package com.belnerex.sdk.cubid

interface CuBidInitListener {
    fun onSuccess()
    fun onFailed(message: String)
}
