// Stand-in for Chartboost Mediation (com.chartboost.chartboostmediationsdk.ad.ChartboostMediationFullscreenAd): loads a placeholder ad (or fails when ads.fail names chartboost) and shows it full screen.
package com.chartboost.chartboostmediationsdk.ad

import android.app.Activity
import android.app.Dialog
import android.content.Context
import com.chartboost.chartboostmediationsdk.ChartboostTestAds
import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class ChartboostMediationFullscreenAd private constructor(
    val request: ChartboostMediationFullscreenAdLoadRequest,
    private var listener: ChartboostMediationFullscreenAdListener?,
) {
    private var invalidated = false
    private var dialog: Dialog? = null

    companion object {
        /** Suspends until the load has an answer, delivered from the main thread. */
        suspend fun loadFullscreenAd(
            context: Context,
            request: ChartboostMediationFullscreenAdLoadRequest,
            adListener: ChartboostMediationFullscreenAdListener,
        ): ChartboostMediationFullscreenAdLoadResult {
            val fail = ChartboostTestAds.fails()
            return suspendCoroutine { cont ->
                ChartboostTestAds.post {
                    cont.resume(
                        if (fail) {
                            ChartboostMediationFullscreenAdLoadResult(
                                null,
                                ChartboostMediationError("CM_LOAD_FAILURE_NO_FILL", "No fill.")
                            )
                        } else {
                            ChartboostMediationFullscreenAdLoadResult(
                                ChartboostMediationFullscreenAd(request, adListener),
                                null
                            )
                        }
                    )
                }
            }
        }
    }

    /** Shows the ad over the activity; answers once it is up, or with an error. */
    suspend fun show(context: Context): ChartboostMediationAdShowResult = suspendCoroutine { cont ->
        ChartboostTestAds.post {
            val activity = context as? Activity
            if (invalidated || activity == null || activity.isFinishing) {
                cont.resume(
                    ChartboostMediationAdShowResult(
                        ChartboostMediationError("CM_SHOW_FAILURE_AD_NOT_READY", "The ad is not ready to be shown.")
                    )
                )
                return@post
            }
            // Only impression, click and close reach the listener; the real SDK also calls
            // onAdRewarded for a rewarded placement before the close.
            dialog = ChartboostTestAds.showFullScreen(
                activity,
                { listener?.onAdImpressionRecorded(this) },
                { listener?.onAdClicked(this) },
                { listener?.onAdClosed(this, null) },
            )
            cont.resume(ChartboostMediationAdShowResult(null))
        }
    }

    fun invalidate() {
        invalidated = true
        listener = null
        dialog?.takeIf { it.isShowing }?.dismiss()
        dialog = null
    }
}
