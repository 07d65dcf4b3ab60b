/*
 * Preloads an interstitial for an AdmobUnit owner and stores it in owner.interstitialAd without
 * showing it. Both outcomes run on the owner's activity UI thread, set owner.interstitialAd and
 * reset owner.isLoading before the owner is notified. The stored ad forwards its showed, dismissed
 * and clicked events to the owner whenever it is shown later.
 */
package lib.page.core.ad.interstitial

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback

class AdmobUnitInitLoadCallback : AdLoadCallback<InterstitialAd> {

    /**
     * Must be assigned before the SDK delivers a result, or reading this lateinit field throws.
     */
    lateinit var owner : AdmobUnit

    override fun onAdLoaded(ad: InterstitialAd) {
        owner.activity.runOnUiThread {
            owner.interstitialAd = ad
            // isLoading is reset on the success path and the failure path alike, so it never stays
            // true once a result has arrived.
            owner.isLoading = false
            // The let runs on the value stored just above, so in practice it is never null here.
            owner.interstitialAd?.let { interstitialAd ->
                //---------------------------------------------------------
                // 전면 광고 이벤트 처리
                //---------------------------------------------------------
                interstitialAd.adEventCallback = object : InterstitialAdEventCallback {
                    override fun onAdShowedFullScreenContent() {
                        // Called when ad shows full screen content.
                        owner.activity.runOnUiThread { owner.onShowed() }
                    }

                    override fun onAdDismissedFullScreenContent() {
                        // Called when ad is dismissed.
                        owner.activity.runOnUiThread { owner.onDismissed() }
                    }

                    override fun onAdClicked() {
                        // Called when ad is clicked.
                        owner.activity.runOnUiThread { owner.onClicked() }
                    }
                }
            }
            // Called after the ad and the flag are stored, so the owner sees the new ad when
            // onLoaded runs.
            owner.onLoaded()
        }
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        owner.activity.runOnUiThread {
            // Setting null on failure drops any ad stored by an earlier load.
            owner.interstitialAd = null
            owner.isLoading = false
            owner.onLoadFailed()
        }
    }

}
