/*
 * Loads a Pangle interstitial in two stages and hands every outcome to the owning AdFullDialog.
 * loadAd reads the app id and placement id from the keyset and initialises the SDK inside a
 * main-thread coroutine bounded by a timeout. Only after a successful init does loadPlacement
 * request the ad. The loaded ad is kept in interstitial, which isReady and showAd read. Callers
 * are expected to call loadAd, wait for onLoaded, then call showAd. cancel stops a pending init
 * and clears the stored state.
 */
package lib.page.core.ad.dialog.interstitial

import android.app.Activity
import android.content.Context
import android.view.ViewGroup

import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest
import com.google.firebase.crashlytics.FirebaseCrashlytics

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

import lib.page.core.SharedPreferenceManager
import lib.page.core.ad.dialog.AdFullDialog
import lib.page.core.ad.dialog.BaseAdFull
import lib.page.core.util.CLog
import lib.page.core.util.FirebaseOpenAdConfig.KeysetModel

class PangleInterstitial(
    val context: Context,
    val dialog: AdFullDialog
) : BaseAdFull() {
    /**
     * Set only in onAdLoaded, so a non-null value is the whole readiness test.
     */
    private var interstitial: PAGInterstitialAd? = null
    private var adModel: KeysetModel? = null
    /**
     * Holds the activity from the last show attempt that passed its checks; cleared by cancel.
     */
    private var activity: Activity ? = null
    /**
     * The coroutine that runs SDK init; kept so cancel can stop it before loadPlacement is
     * reached.
     */
    private var loadJob: Job? = null

    /**
     * Once init has finished and loadPlacement has issued its request, cancelling loadJob no
     * longer affects that request's callbacks.
     */
    override fun cancel() {
        CLog.v(TAG, "destroy")
        loadJob?.cancel()
        interstitial = null
        adModel = null
        activity= null
    }

    override fun isReady(): Boolean {
        return interstitial != null;
    }

    /**
     * tryResume and completeResume on the continuation are internal coroutine APIs and need this
     * opt-in.
     */
    @OptIn(InternalCoroutinesApi::class)
    override fun loadAd(adModel: KeysetModel) {
        // A missing key fails at once, before any state is stored or a coroutine is started.
        val appKey = adModel.keySet["pangle_app_id"] as String?
        if (appKey == null) {
            dialog.onLoadFail(adModel)
            return
        }
        val placementId = adModel.keySet["pangle_interstitial_placement_id"] as String?
        if (placementId == null) {
            dialog.onLoadFail(adModel)
            return
        }
        // Stored so showAd can report a failure with the model later.
        this.adModel = adModel
        CLog.v(TAG, "load: appKey=$appKey, placementId=$placementId")

        // Start time, used only to log how long init ran before a timeout.
        val t = System.currentTimeMillis();
        // Timeout in milliseconds, 2000 when the preference is absent. It bounds only SDK init;
        // the ad request in loadPlacement runs after withTimeout returns.
        val timeout = SharedPreferenceManager.getLong("adpopcorn_timeout", 2000L)
        // Main dispatcher, so the failure reports made from this coroutine reach the dialog on the
        // main thread.
        loadJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                // If neither init callback arrives in time, withTimeout cancels the continuation
                // and throws TimeoutCancellationException into the catch below.
                val isReady = withTimeout(timeout) {
                    suspendCancellableCoroutine<Boolean> { c ->
                        PAGSdk.init(context, PAGConfig.Builder()
                            .appId("$appKey")
                            .supportMultiProcess(false)
                            .build(), object : PAGSdk.PAGInitCallback {
                            // Resume only while the continuation is still active (it may already be cancelled by the timeout)
                            override fun fail(code: Int, message: String?) {
                                // After a timeout or a first callback, tryResume returns null and
                                // the call is ignored.
                                c.tryResume(false)?.let { c.completeResume(it) }
                            }

                            override fun success() {
                                c.tryResume(true)?.let { c.completeResume(it) }
                            }
                        })
                    }
                }
                if (isReady) {
                    // The ad request starts only after init reported success.
                    loadPlacement(adModel, placementId!!)
                } else {
                    dialog.onLoadFail(adModel)
                }
            } catch (e: Throwable) {
                // A cancel() while init runs reports nothing.
                if (!isActive) return@launch
                // A timeout leaves the outer coroutine active, so it is logged and reported. For
                // example, with a 2000 ms timeout and init answering at 2500 ms, the log shows
                // about 2000 and the dialog gets onLoadFail.
                if (e is TimeoutCancellationException) {
                    CLog.v(TAG, "Timeout: ${System.currentTimeMillis() - t}")
                } else {
                    CLog.v(TAG, "Exception: $e")
                }
                dialog.onLoadFail(adModel)
            }
        }
    }

    /**
     * The listener is attached before onLoaded, so the dialog can show the ad as soon as it hears
     * of it.
     */
    private fun loadPlacement(model: KeysetModel, placementId: String) {
        val interstitialRequest = PAGInterstitialRequest()
        PAGInterstitialAd.loadAd(placementId, interstitialRequest, object: PAGInterstitialAdLoadListener {
            override fun onAdLoaded(ad: PAGInterstitialAd?) {
                // A success callback without an ad is treated as a load failure.
                if (ad == null) {
                    dialog.onLoadFail(model)
                    return
                }
                CLog.v(TAG, "onAdLoaded")
                interstitial = ad
                ad.setAdInteractionListener(object: PAGInterstitialAdInteractionListener {
                    override fun onAdClicked() {
                        CLog.v(TAG, "onAdClicked")
                        dialog.onClick(model)
                    }

                    override fun onAdDismissed() {
                        CLog.v(TAG, "onAdDismissed")
                        // Closing the ad closes the dialog as well.
                        dialog.dismissAllowingStateLoss()
                    }

                    override fun onAdShowed() {
                        CLog.v(TAG, "onAdShowed")
                        dialog.onShowFromAdModule(model)
                    }
                })
                dialog.onLoaded(model)
            }

            override fun onError(code: Int, message: String?) {
                CLog.w(TAG, "onError: $code, $message")
                dialog.onLoadFail(model)
            }
        })
    }

    /**
     * container is not used. The checks run in order: a live activity, then a loaded ad.
     */
    override fun showAd(container: ViewGroup, activity: Activity?) {
        try {
            CLog.v(TAG, "show")
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                CLog.e(TAG, "Activity is not available")
                // An unusable activity dismisses the dialog instead of reporting a load failure.
                dialog.dismissAllowingStateLoss()
                return
            }
            val interstitialAd = this.interstitial
            if (interstitialAd == null) {
                CLog.e(TAG, "interstitialAd is null")
                // The model is null after cancel, so the no-argument failure report is used
                // instead.
                adModel?.let {
                    dialog.onLoadFail(it)
                } ?: run {
                    dialog.onLoadFail()
                }
                return
            }
            this.activity = activity
            interstitialAd.show(activity)
        } catch (e: Exception) {
            CLog.e(TAG, "show error: ${e.message}")
            e.printStackTrace()
            // Any exception from show is recorded and reported to the dialog as a load failure.
            FirebaseCrashlytics.getInstance().recordException(e)
            adModel?.let {
                dialog.onLoadFail(it)
            } ?: run {
                dialog.onLoadFail()
            }
        }
    }

    companion object {
        private const val TAG = "PangleInterstitial"
    }
}
