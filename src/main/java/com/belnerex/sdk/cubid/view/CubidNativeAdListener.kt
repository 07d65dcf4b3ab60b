/*
 * Callbacks that CubidNative forwards: the loaded view, a load failure, clicks and impressions.
 */
package com.belnerex.sdk.cubid.view

import com.belnerex.sdk.cubid.util.CubidError

interface CubidNativeAdListener {
    fun onLoaded(view: CubidNativeView)
    fun onLoadFailed(error: CubidError)

    fun onClick()
    fun onImpression()
}
