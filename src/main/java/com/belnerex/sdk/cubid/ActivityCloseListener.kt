/*
 * Callback with one no-argument method that signals a closed activity.
 */
package com.belnerex.sdk.cubid

interface ActivityCloseListener {
    fun onActivityClosed()
}
