/*
 * Reports the outcome of setup: complete when ready, failed with a reason.
 */
package com.belnerex.sdk.adsu

interface UAdInitListener {
    fun complete()
    fun failed(message: String)
}
