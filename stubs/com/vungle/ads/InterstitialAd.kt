// Stand-in for the Vungle/Liftoff SDK (com.vungle.ads.InterstitialAd): plays the placeholder ad full screen over the activity.
package com.vungle.ads

import android.app.Activity
import android.content.Context

class InterstitialAd(context: Context, placementId: String, adConfig: AdConfig) :
    BaseAd(context, placementId, adConfig) {

    /** Plays over the given activity, or the one the ad was made with. */
    fun play(context: Context? = null) {
        val activity = (context ?: this.context) as? Activity
        if (!loaded || activity == null || activity.isFinishing) {
            VungleTestAds.post {
                adListener?.onAdFailedToPlay(this, VungleError(VungleError.AD_NOT_LOADED, "Ad is not ready to play."))
            }
            return
        }
        loaded = false
        VungleTestAds.showFullScreen(
            activity,
            {
                adListener?.onAdStart(this)
                adListener?.onAdImpression(this)
            },
            { adListener?.onAdClicked(this) },
            { adListener?.onAdEnd(this) },
        )
    }
}
