/*
 * Wraps one AdMob rewarded ad. load keeps the loaded ad and wires its events to the listener. show
 * resets the earned flag and passes a reward callback that sets it. On dismissal the flag chooses
 * between onComplete and onSkip, and onClose always follows. Load failures and show failures both
 * arrive as onFailed.
 */
package com.belnerex.sdk.adsu.view

import android.app.Activity
import android.content.Context
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAdEventCallback

/**
 * An AdMob rewarded ad of one ad unit: load, then show over an activity; closed with the reward
 * earned it completes, closed before it is skipped.
 */
class UAdReward(context: Context, private val adUnitId: String) {
    private var listener: URewardListener? = null
    private var ad: RewardedAd? = null
    /**
     * Reset by each show, set by the reward callback, and read on dismissal. For example, a reward
     * granted and then closed gives onComplete then onClose; closing early gives onSkip then
     * onClose.
     */
    private var earned = false

    fun setUAdRewardListener(listener: URewardListener) {
        this.listener = listener
    }

    fun load() {
        RewardedAd.load(AdRequest.Builder(adUnitId).build(), object : AdLoadCallback<RewardedAd> {
            override fun onAdLoaded(loaded: RewardedAd) {
                ad = loaded
                loaded.adEventCallback = object : RewardedAdEventCallback {
                    override fun onAdShowedFullScreenContent() { listener?.onShow() }
                    override fun onAdDismissedFullScreenContent() {
                        // A cleared listener turns all three calls into no-ops.
                        if (earned) listener?.onComplete() else listener?.onSkip()
                        listener?.onClose()
                    }
                    override fun onAdFailedToShowFullScreenContent(fullScreenContentError: FullScreenContentError) {
                        listener?.onFailed(fullScreenContentError.message)
                    }
                    override fun onAdClicked() { listener?.onClick() }
                }
                listener?.onLoaded()
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                listener?.onFailed(adError.describe())
            }
        })
    }

    fun show(activity: Activity) {
        // Cleared before showing, so a reward from an earlier showing cannot mark this one
        // complete.
        earned = false
        ad?.show(activity) { earned = true }
    }

    fun onDestroy() {
        listener = null
        ad?.destroy()
        // After this, show does nothing until a new load succeeds.
        ad = null
    }
}
