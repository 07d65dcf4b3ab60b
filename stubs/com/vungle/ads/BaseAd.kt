// Stand-in for the Vungle/Liftoff SDK (com.vungle.ads.BaseAd): a load answers with a placeholder ad, or fails when ads.fail names vungle.
package com.vungle.ads

import android.content.Context

abstract class BaseAd(val context: Context, val placementId: String, val adConfig: AdConfig) {
    var adListener: BaseAdListener? = null

    /** Id of the loaded creative, null before a load. */
    var creativeId: String? = null
        private set

    protected var loaded = false

    fun load(adMarkup: String? = null) {
        val fail = VungleTestAds.fails() || placementId.isEmpty()
        VungleTestAds.post {
            if (fail) {
                adListener?.onAdFailedToLoad(this, VungleError(VungleError.NO_SERVE, "No advertisements are available."))
            } else {
                loaded = true
                creativeId = "test-creative-$placementId"
                adListener?.onAdLoaded(this)
            }
        }
    }

    fun canPlayAd(): Boolean = loaded
}
