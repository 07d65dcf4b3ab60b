/*
 * Adapts the Vungle (LiftOff) interstitial SDK to the BaseAdFull contract. The public loadAd
 * validates the keyset ids and starts SDK initialisation. When initialisation succeeds, it hands
 * off to the private overload, which builds an InterstitialAd whose listener turns SDK events into
 * dialog calls. The `loaded` flag follows the load callbacks. showAd checks the activity, the ad
 * and canPlayAd before playing, and each failure path ends in dialog.onLoadFail or a dismiss.
 */
package lib.page.core.ad.dialog.interstitial

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.vungle.ads.AdConfig
import com.vungle.ads.BaseAd
import com.vungle.ads.InitializationListener
import com.vungle.ads.InterstitialAd
import com.vungle.ads.InterstitialAdListener
import com.vungle.ads.VungleAds
import com.vungle.ads.VungleError
import lib.page.core.ad.dialog.AdFullDialog
import lib.page.core.ad.dialog.BaseAdFull
import lib.page.core.util.CLog
import lib.page.core.util.FirebaseOpenAdConfig.KeysetModel

class LiftOffInterstitial (
    private val context: Context,
    val dialog: AdFullDialog
): BaseAdFull() {
    private companion object {
        private const val TAG = "LiftOffInterstitial"
    }

    /**
     * Set only once the private loadAd has called load() without throwing. It stays null before
     * that and after cancel.
     */
    private var interstitialAd: InterstitialAd? = null
    private var adModel: KeysetModel? = null
    private var activity: Activity? = null
    /**
     * True after onAdLoaded; reset by onAdFailedToLoad or cancel.
     */
    private var loaded: Boolean = false

    /**
     * Only references are dropped. With interstitialAd null, isReady returns false and showAd
     * reports a failure instead of playing.
     */
    override fun cancel() {
        CLog.v(TAG, "destroy")
        this.interstitialAd = null
        this.adModel = null
        this.loaded = false
        this.activity = null
    }

    override fun isReady(): Boolean {
        // With a null ad, `canPlayAd() == true` evaluates null == true, which is false.
        return loaded && interstitialAd?.canPlayAd() == true
    }

    override fun loadAd(adModel: KeysetModel) {
        // Both ids must be non-empty; otherwise failure is reported before the SDK is touched.
        val appId = adModel.keySet["liftoff_app_id"] as String?
        val placementId = adModel.keySet["liftoff_placement_id"] as String?
        if (appId.isNullOrEmpty() || placementId.isNullOrEmpty()) {
            CLog.d(TAG, "AppId or PlacementId Error")
            dialog.onLoadFail(adModel)
            return
        }
        this.adModel = adModel

        CLog.v(TAG, "load: appId=$appId, placementId=$placementId")

        try {
            // Initialisation reports back through this listener. The callbacks capture the adModel
            // parameter, not the field, so a cancel in between does not stop them from reaching
            // the dialog.
            VungleAds.init(context, appId, object : InitializationListener {
                override fun onError(vungleError: VungleError) {
                    CLog.w(TAG, "VungleAds init onError: ${vungleError.errorMessage}")
                    dialog.onLoadFail(adModel)
                }

                override fun onSuccess() {
                    CLog.v(TAG, "VungleAds init onSuccess")
                    // With two arguments this resolves to the private overload, not a recursive
                    // call to this method.
                    loadAd(adModel, placementId)
                }
            })
        } catch (e: Exception) {
            CLog.e(TAG, "load error: ${e.message}")
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
            dialog.onLoadFail(adModel)
        }

    }

    private fun loadAd(adModel: KeysetModel, placementId: String) {
        try {
            // The listener is attached in apply, before load() is called.
            val ad = InterstitialAd(context, placementId, AdConfig()).apply {
                adListener = object : InterstitialAdListener {
                    override fun onAdClicked(baseAd: BaseAd) {
                        CLog.v(TAG, "onAdClicked")
                        dialog.onClick(adModel)
                    }

                    override fun onAdEnd(baseAd: BaseAd) {
                        CLog.v(TAG, "onAdEnd")
                        // End of playback closes the dialog.
                        dialog.dismissAllowingStateLoss()
                    }

                    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
                        CLog.w(TAG, "onAdFailedToLoad: ${adError.code} - ${adError.errorMessage}")
                        // Clearing `loaded` keeps isReady false after a failed load.
                        loaded = false
                        dialog.onLoadFail(adModel)
                    }

                    override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
                        CLog.w(TAG, "onAdFailedToPlay: ${adError.code} - ${adError.errorMessage}")
                        // A playback failure is reported as a load failure; `loaded` is left as it
                        // is.
                        dialog.onLoadFail(adModel)
                    }

                    override fun onAdImpression(baseAd: BaseAd) {
                        CLog.v(TAG, "onAdImpression")
                        // The impression, not onAdStart, is what tells the dialog the ad is
                        // showing.
                        dialog.onShowFromAdModule(adModel)
                    }

                    override fun onAdLeftApplication(baseAd: BaseAd) {
                        CLog.v(TAG, "onAdLeftApplication")
                    }

                    override fun onAdLoaded(baseAd: BaseAd) {
                        CLog.v(TAG, "onAdLoaded, creativeId: ${baseAd.creativeId}")
                        loaded = true
                        dialog.onLoaded(adModel)
                    }

                    override fun onAdStart(baseAd: BaseAd) {
                        CLog.v(TAG, "onAdStart")
                    }
                }
            }
            ad.load()
            // If the constructor or load() throws, this line is skipped, the field keeps its
            // previous value and the catch reports failure.
            interstitialAd = ad

        } catch (e: Exception) {
            CLog.e(TAG, "load error: ${e.message}")
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
            dialog.onLoadFail(adModel)
        }
    }

    override fun showAd(container: ViewGroup, activity: Activity?) {
        try {
            CLog.v(TAG, "show")
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                CLog.e(TAG, "Activity is not available")
                // Unlike the checks below, an unusable activity dismisses the dialog instead of
                // reporting a load failure.
                dialog.dismissAllowingStateLoss()
                return
            }

            if (interstitialAd == null) {
                CLog.e(TAG, "interstitialAd is null")
                // After cancel adModel is null, so the no-argument onLoadFail is used.
                adModel?.let {
                    dialog.onLoadFail(it)
                } ?: run {
                    dialog.onLoadFail()
                }
                return
            }

            // This is false only for an existing ad that cannot play; the null case returned
            // above.
            if (interstitialAd?.canPlayAd() == false) {
                CLog.e(TAG, "interstitialAd is not ready")
                adModel?.let {
                    dialog.onLoadFail(it)
                } ?: run {
                    dialog.onLoadFail()
                }
                return
            }

            this.activity = activity
            interstitialAd?.play()
        } catch (e: Exception) {
            CLog.e(TAG, "show error: ${e.message}")
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
            adModel?.let {
                dialog.onLoadFail(it)
            } ?: run {
                dialog.onLoadFail()
            }
        }
    }
}
