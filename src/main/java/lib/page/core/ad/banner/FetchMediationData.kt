/*
 * Fetches an ExelBid mediation order for a screen and ad sizes while holding a shared mutex, so
 * only one request is in flight at a time. The coroutine suspends until the listener reports
 * success or failure. The matching callback is then posted to the main dispatcher, and the mutex
 * is released.
 */
package lib.page.core.ad.banner

import android.content.Context
import com.onnuridmc.exelbid.ExelBid
import com.onnuridmc.exelbid.common.OnMediationOrderResultListener
import com.onnuridmc.exelbid.lib.ads.mediation.MediationOrderResult
import com.onnuridmc.exelbid.lib.ads.mediation.MediationType as ExelBidAdSize
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.withLock

@OptIn(InternalCoroutinesApi::class)
internal suspend fun fetchMediationData(
    context: Context,
    screenName: String,
    items: ArrayList<ExelBidAdSize>,
    onResult: (MediationOrderResult) -> Unit,
    onFail: (errorCode: Int, errorMsg: String?) -> Unit,
) = ExelbidSynchronizer.mutex.withLock { // 한 번에 한 번만 접근
    // The lock is released only when one of the two listener methods resumes this continuation.
    suspendCancellableCoroutine<Unit> { continuation ->
        ExelBid.getMediationData(context, screenName, items, object: OnMediationOrderResultListener {
            override fun onMediationFail(code: Int, message: String?) {
                // The callback is launched in the shared scope on Main rather than called inline,
                // so it runs on the main thread independently of this suspended coroutine.
                ExelbidSynchronizer.scope.launch(Dispatchers.Main) {
                    onFail(code, message)
                }

                // Resumes only if the continuation is still active and not yet resumed
                continuation.tryResume(Unit)?.let { continuation.completeResume(it) }
            }

            override fun onMediationOrderResult(mediationOrderResult: MediationOrderResult) {
                ExelbidSynchronizer.scope.launch(Dispatchers.Main) {
                    onResult(mediationOrderResult)
                }

                continuation.tryResume(Unit)?.let { continuation.completeResume(it) }
            }
        })

        continuation.invokeOnCancellation {
            // nothing to release on cancellation
        }
    }
}
