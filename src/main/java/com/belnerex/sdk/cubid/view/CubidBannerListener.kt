/*
 * Receives the load, failure, impression and click events that CubidBanner forwards.
 */
package com.belnerex.sdk.cubid.view

import com.belnerex.sdk.cubid.util.CubidError

interface CubidBannerListener {
    fun onLoad()

    fun onLoadFail(errorInfo: CubidError)

    fun onDisplay()

    fun onClick()
}
