/*
 * Turns a Retrofit call into a suspending function. It logs the request URL and body, enqueues the
 * call, and waits for AwaitCallback to resume it with a result or an exception.
 */
package com.belnerex.sdk.cubid.model.repository

import com.belnerex.sdk.cubid.CubidLogger
import okio.Buffer
import retrofit2.Call
import kotlinx.coroutines.suspendCancellableCoroutine

internal class ApiCallAwaiter<T>(private val call: Call<T>) {
    suspend fun getBaseResponse(): T {
        // Suspends until AwaitCallback resumes. Cancelling the coroutine cancels the call.
        return suspendCancellableCoroutine { continuation ->
            continuation.invokeOnCancellation { call.cancel() }
            // The body is copied into an Okio buffer only so it can be logged; a request with no
            // body writes nothing.
            val buffer = Buffer()
            call.request().body?.writeTo(buffer)
            val requestBody = buffer.readUtf8()

            CubidLogger.c_print("Api Request URL: ${call.request().url}")
            CubidLogger.c_print("Api Request Body: $requestBody")

            call.enqueue(AwaitCallback(continuation))
        }
    }
}
