/*
 * Wraps a Google Mobile Ads interstitial as a BaseAdFull driven by an AdFullDialog. loadAd builds
 * a request from the keyset's unit id and starts an asynchronous load, and each SDK callback is
 * re-posted to the main thread. A generation counter, captured at the start of each load and
 * incremented by cancel, lets a success that finishes after cancel be dropped. On success the ad
 * is stored, an event callback is attached that forwards click, impression, dismiss and show
 * failure to the dialog, and the dialog is told the ad is loaded. showAd then presents the stored
 * ad.
 */
package lib.page.core.ad.dialog.interstitial

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
import com.google.firebase.crashlytics.FirebaseCrashlytics

import lib.page.core.ad.dialog.AdFullDialog
import lib.page.core.ad.dialog.BaseAdFull
import lib.page.core.util.CLog
import lib.page.core.util.FirebaseOpenAdConfig

class AdmobInterstitial(
    private val context: Context,
    val dialog: AdFullDialog,
) : BaseAdFull() {
    /**
     * Holds the ad from a successful current-generation load until it is dismissed, fails to show
     * or is cancelled; isReady reads it directly.
     */
    private var interstitialAd: InterstitialAd? = null
    private var adUnitId = "ca-app-pub-3940256099942544/1033173712"
    /**
     * Every SDK callback is posted through this handler, so field updates and dialog calls happen
     * on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Example: a load starts while this is 0, then cancel raises it to 1. When onAdLoaded later
     * runs, 0 != 1, so the ad is discarded and the dialog is not notified.
     */
    private var loadGeneration = 0

    /**
     * Makes any pending load success stale and drops the ad currently held.
     */
    override fun cancel() {
        loadGeneration++
        interstitialAd = null
    }

    override fun isReady(): Boolean {
        return interstitialAd != null
    }

    /**
     * An empty or missing "ad_unit_id" reports failure for this model right away.
     */
    override fun loadAd(adModel: FirebaseOpenAdConfig.KeysetModel) {
        val id = adModel.keySet["ad_unit_id"] as String?
        if (id.isNullOrEmpty()) {
            CLog.d("MediaID or UnitId Error")
            dialog.onLoadFail(adModel)
            return
        }
        CLog.v("unitId : $id")
        val adRequest = AdRequest.Builder(id!!).build()
        // Captured before the asynchronous load so that the success callback can tell whether
        // cancel ran in the meantime.
        val generation = loadGeneration
        InterstitialAd.load(adRequest, object : AdLoadCallback<InterstitialAd> {
            override fun onAdLoaded(ad: InterstitialAd) {
                handler.post {
                    if (generation != loadGeneration) return@post
                    CLog.d("Ad was loaded.")
                    // The ad is stored first because attachEventCallback sets the callback on the
                    // field, and isReady must already be true when onLoaded runs.
                    setInterstitialAd(ad)
                    attachEventCallback(adModel)
                    dialog.onLoaded(adModel)
                }
            }

            // Clears any stored ad and reports a load failure for this model on the main thread.
            override fun onAdFailedToLoad(adError: LoadAdError) {
                // Handle the error.
                handler.post {
                    CLog.d(adError.message)
                    setInterstitialAd(null)
                    dialog.onLoadFail(adModel)
                }
            }
        })
    }

    /**
     * An unusable activity dismisses the dialog, and a missing ad reports onLoadFail without a
     * model. Otherwise the SDK shows the ad, and its outcome arrives through the callback set in
     * attachEventCallback.
     */
    override fun showAd(container: ViewGroup, activity: Activity?) {
        try {
            // Activity 유효성 체크
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                CLog.e("AdmobInterstitial", "Activity is not available")
                dialog.dismissAllowingStateLoss()
                return
            }

            if (interstitialAd == null) {
                CLog.e("AdmobInterstitial", "interstitialAd is null")
                dialog.onLoadFail()
                return
            }

            activity?.let { interstitialAd?.show(it) }
        } catch (e: Exception) {
            CLog.e("AdmobInterstitial", "show error: ${e.message}")
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
            dialog.onLoadFail()
        }
    }

    /**
     * Must be called after setInterstitialAd has stored the ad; with a null field no callback is
     * attached. Every callback reports the adModel captured at load time.
     */
    fun attachEventCallback(adModel: FirebaseOpenAdConfig.KeysetModel) {
        interstitialAd?.adEventCallback = object : InterstitialAdEventCallback {
            override fun onAdClicked() {
                // Called when a click is recorded for an ad.
                handler.post {
                    CLog.d("Ad was clicked.")
                    dialog.onClick(adModel = adModel)
                }
            }

            override fun onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                handler.post {
                    CLog.d("Ad was dismissed.")
                    // Set the ad reference to null so you don't show the ad a second time.
                    setInterstitialAd(null)
                    dialog.dismissAllowingStateLoss()
                }
            }

            override fun onAdImpression() {
                // Called when an impression is recorded for an ad.
                handler.post {
                    CLog.d("Ad recorded an impression.")
                    // The dialog treats the impression, not onAdShowedFullScreenContent, as the
                    // moment the ad was shown.
                    dialog.onShowFromAdModule(adModel)
                }
            }

            override fun onAdFailedToShowFullScreenContent(fullScreenContentError: FullScreenContentError) {
                // Called when ad fails to show.
                handler.post {
                    CLog.d("Ad failed to show fullscreen content.")
                    // A show failure clears the ad and closes the dialog rather than reporting a
                    // load failure.
                    setInterstitialAd(null)
                    dialog.dismissAllowingStateLoss()
                }
            }

            override fun onAdShowedFullScreenContent() {
                // Called when ad is shown.
                handler.post {
                    CLog.d("Ad showed fullscreen content.")
                }
            }
        }
    }

    fun setInterstitialAd(interstitialAd: InterstitialAd?) {
        this.interstitialAd = interstitialAd
    }
}
