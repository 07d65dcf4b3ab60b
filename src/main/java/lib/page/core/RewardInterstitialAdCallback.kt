/*
 * Handles rewarded-interstitial events, and only dismissal acts. The shared rewarded flag picks
 * onRewarded or onCancel; then a reload starts and the stored ad is dropped.
 */
package lib.page.core

import com.google.android.libraries.ads.mobile.sdk.rewardedinterstitial.RewardedInterstitialAdEventCallback

import kotlin.jvm.internal.Ref

import lib.page.core.util.CLog

class RewardInterstitialAdCallback(
    private val rewarded: Ref.BooleanRef,
    private val listener: BaseActivity2.RewardListener,
    private val activity: BaseActivity2
) : RewardedInterstitialAdEventCallback {
    override fun onAdClicked() {
        // Ad clicked
        CLog.d("DEVLOG_R_AD", "Ad was clicked.")
    }

    override fun onAdDismissedFullScreenContent() {
        // Ad dismissed fullscreen content
        CLog.d("DEVLOG_R_AD", "Ad dismissed fullscreen content.")
        if (rewarded.element) {
            listener.onRewarded()
        } else {
            listener.onCancel()
        }
        // load ad
        activity.rewardedAdKey?.let {
            // The reload reuses rewardedAdKey, the same key field that the plain rewarded-ad
            // callback uses, and is skipped when it is null.
            activity.loadRInterstitialAd(it, null)
        }
        // Dropping the reference after the reload call keeps a dismissed ad from being shown
        // twice.
        activity.rewardedInterstitialAd = null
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
