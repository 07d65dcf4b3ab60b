/*
 * Adapts CubeX initialization callbacks to a single coroutine result, null for success or an error
 * message for failure, resuming only once through the shared flag.
 */
package com.belnerex.sdk.cubid

import com.belnerex.sdk.cubid.util.CubidError
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class CubeXInitCallback(
    private val isResume: AtomicBoolean,
    private val continuation: Continuation<String?>,
) :
    CuBidListener {
    override fun onSuccess() {
        if (isResume.compareAndSet(false, true)) { continuation.resume(null) }
    }

    override fun onFailed(cubidError: CubidError?) {
        if (isResume.compareAndSet(false, true)) {
            // A missing error is replaced by the untracked-error message, so a failure never reads
            // as success.
            continuation.resume(
                cubidError?.message ?: CubidError.INITIALIZE_FAILED_TO_UNTRACKED_ERROR.message
            )
        }
    }
}
