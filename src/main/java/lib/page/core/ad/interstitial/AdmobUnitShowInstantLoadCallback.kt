/*
 * Loads an interstitial for an AdmobUnit owner and shows it at once, without storing it in
 * owner.interstitialAd or touching owner.isLoading. Results and ad events are posted to the
 * owner's activity UI thread. On success the owner gets onLoaded before the ad is shown.
 */
package lib.page.core.ad.interstitial

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
import lib.page.core.util.CLog

class AdmobUnitShowInstantLoadCallback : AdLoadCallback<InterstitialAd> {

    /**
     * Must be assigned before the SDK delivers a result, or reading this lateinit field throws.
     */
    lateinit var owner : AdmobUnit

    override fun onAdLoaded(ad: InterstitialAd) {
        owner.activity.runOnUiThread {
            // The callback is set before show so that every full-screen event of this ad reaches
            // the owner.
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
            owner.onLoaded()
            ad.show(owner.activity)
        }
    }

    /**
     * Logs the SDK message and reports the failure; nothing is retried.
     */
    override fun onAdFailedToLoad(error: LoadAdError) {
        owner.activity.runOnUiThread {
            CLog.e("JDOE", "MSG :: ${error.message}")
            owner.onLoadFailed()
        }
    }

}
