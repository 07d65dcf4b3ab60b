package com.belnerex.sdk.cubex.ad

import android.view.View

/**
 * Same four callbacks as CubeXBannerListener; onLoaded receives the ad view.
 */
public interface CubeXNativeListener {
    /**
     * called when trackable ad data form server load success
     */
    fun onLoaded(view: View)

    /**
     * called when ad load failed
     * message : error message
     */
    fun onLoadFailed(message: String)

    /**
     * called when ad is exposed on screen
     */
    fun onDisplay()

    /**
     * called when ad is clicked by user
     */
    fun onClick()

}
