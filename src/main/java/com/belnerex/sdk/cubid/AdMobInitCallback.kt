/*
 * Turns AdMob initialization callbacks into one coroutine result: null on success, an error
 * message on failure, with the shared flag letting only the first callback resume.
 */
package com.belnerex.sdk.cubid

import com.belnerex.sdk.cubid.util.CubidError
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class AdMobInitCallback(
    private val isResume: AtomicBoolean,
    private val continuation: Continuation<String?>,
) :
    CuBidListener {
    override fun onSuccess() {
        if (isResume.compareAndSet(false, true)) {
            continuation.resume(null)
        }
    }

    override fun onFailed(cubidError: CubidError?) {
        if (isResume.compareAndSet(false, true)) {
            // A null error falls back to the untracked-error message, so null stays reserved for
            // success.
            continuation.resume(
                cubidError?.message ?: CubidError.INITIALIZE_FAILED_TO_UNTRACKED_ERROR.message
            )
        }
    }
}
