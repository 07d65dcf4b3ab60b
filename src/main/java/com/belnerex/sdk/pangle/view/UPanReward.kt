/*
 * Loads one Pangle rewarded ad by placement code and keeps it for show, which does nothing before
 * a successful load. Events map directly: showed, clicked and dismissed go to onShow, onClick and
 * onClose. A granted reward goes to onComplete and a failed reward to onSkip. Load errors carry
 * the SDK's code and message, and onDestroy only drops the references.
 */
package com.belnerex.sdk.pangle.view

import android.app.Activity
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest

/**
 * A Pangle rewarded ad of one placement: load, then show over an activity; a reward earned is
 * reported as complete, a reward refused as skip.
 */
class UPanReward(private val adCode: String) {
    private var listener: UPanRewardListener? = null
    private var ad: PAGRewardedAd? = null

    fun setRewardListener(listener: UPanRewardListener) {
        this.listener = listener
    }

    fun load() {
        PAGRewardedAd.loadAd(adCode, PAGRewardedRequest(), object : PAGRewardedAdLoadListener {
            override fun onAdLoaded(loaded: PAGRewardedAd) {
                ad = loaded
                loaded.setAdInteractionListener(object : PAGRewardedAdInteractionListener {
                    override fun onAdShowed() { listener?.onShow() }
                    override fun onAdClicked() { listener?.onClick() }
                    // Close is sent separately from complete or skip, so a listener can receive
                    // both for one showing.
                    override fun onAdDismissed() { listener?.onClose() }
                    override fun onUserEarnedReward(item: PAGRewardItem) { listener?.onComplete() }
                    // The failure code and message are dropped; only the skip is signalled.
                    override fun onUserEarnedRewardFail(code: Int, message: String) { listener?.onSkip() }
                })
                listener?.onLoaded()
            }

            override fun onError(code: Int, message: String) {
                listener?.onLoadFailed(code, message)
            }
        })
    }

    fun show(activity: Activity) {
        ad?.show(activity)
    }

    fun onDestroy() {
        listener = null
        ad = null
    }
}
