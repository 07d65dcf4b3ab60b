package lib.page.core.ad.interstitial

import android.app.Activity
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
import lib.page.core.util.CLog

/**
 * An AdMob interstitial shown over [activity] as soon as it loads, without a dialog around it
 * (AdmobInterstitionAdLoadCallback). The listener hears onLoaded(unit id) when it loads, onFail when
 * it does not, and onDismiss when it is closed.
 */
class AdmobInterstitionAd(val activity: Activity, private val listener: AdDialog.OnAdListener?) {
    private var adUnitId: String = ""

    fun load(adUnitId: String) {
        this.adUnitId = adUnitId
        InterstitialAd.load(AdRequest.Builder(adUnitId).build(), AdmobInterstitionAdLoadCallback().also { it.owner = this })
    }

    fun onLoaded() {
        listener?.onLoaded(adUnitId)
    }

    fun onLoadFailed() {
        listener?.onFail()
    }

    fun onShowed() {
        CLog.d("AdmobInterstitionAd", "showed : $adUnitId")
    }

    fun onClicked() {
        CLog.d("AdmobInterstitionAd", "clicked : $adUnitId")
    }

    fun onDismissed() {
        listener?.onDismiss()
    }
}
