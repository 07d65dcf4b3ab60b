/*
 * Handles the result of an interstitial load for an AdmobInterstitionAd owner and shows the ad as
 * soon as it arrives. Each outcome and each later ad event is posted to the owner's activity UI
 * thread before the owner is told. On success the event callback is attached, then the owner gets
 * onLoaded, then the ad is shown; on failure the owner gets onLoadFailed.
 */
package lib.page.core.ad.interstitial

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
import lib.page.core.util.CLog

class AdmobInterstitionAdLoadCallback : AdLoadCallback<InterstitialAd> {

    /**
     * Must be assigned before the SDK delivers a result, or reading this lateinit field throws
     * UninitializedPropertyAccessException.
     */
    lateinit var owner : AdmobInterstitionAd

    override fun onAdLoaded(ad: InterstitialAd) {
        owner.activity.runOnUiThread {

            // The callback is attached before show so that the showed, dismissed and clicked
            // events of this ad reach the owner.
            ad.adEventCallback = object : InterstitialAdEventCallback {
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
            // The owner hears onLoaded before show runs, so it sees the load before onShowed.
            owner.onLoaded()
            ad.show(owner.activity)
        }
    }

    /**
     * No ad is kept on failure; the SDK message is only logged.
     */
    override fun onAdFailedToLoad(error: LoadAdError) {
        owner.activity.runOnUiThread {
            CLog.e("JDOE", "MSG :: ${error.message}")
            owner.onLoadFailed()
        }
    }

}
