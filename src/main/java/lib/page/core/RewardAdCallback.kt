/*
 * Handles rewarded-ad events, and only dismissal does real work. The Ref.BooleanRef is shared with
 * whoever created this callback, so it must be set before dismissal; it decides between onRewarded
 * and onCancel.
 */
package lib.page.core

import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAdEventCallback

import kotlin.jvm.internal.Ref

import lib.page.core.util.CLog

class RewardAdCallback(
    private val rewarded: Ref.BooleanRef,
    private val listener: BaseActivity2.RewardListener,
    private val activity: BaseActivity2
) : RewardedAdEventCallback {
    override fun onAdClicked() {
        // Ad clicked
        CLog.d("DEVLOG_R_AD", "Ad was clicked.")
    }

    override fun onAdDismissedFullScreenContent() {
        // Ad dismissed fullscreen content
        CLog.d("DEVLOG_R_AD", "Ad dismissed fullscreen content.")

        if (rewarded.element)
            listener.onRewarded()
        else
            listener.onCancel()

        // load ad, key유지
        activity.rewardedAdKey?.let {
            // Reloads with the same key so that another rewarded ad can be ready. This is skipped
            // when rewardedAdKey is null.
            activity.loadRAd(it, null)
        }
        // Cleared after the reload call, so the dismissed ad is not shown again.
        activity.rewardedAd = null
    }

    override fun onAdImpression() {
        // Ad recorded an impression
        CLog.d("DEVLOG_R_AD", "Ad recorded an impression.")
    }

    override fun onAdShowedFullScreenContent() {
        // Ad showed fullscreen content
        CLog.d("DEVLOG_R_AD", "Ad showed fullscreen content.")
    }
}
