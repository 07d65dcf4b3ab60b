/*
 * Bridges Retrofit's callback interface to a coroutine continuation. A transport failure resumes
 * the caller with the original throwable. An unsuccessful HTTP status or a missing body resumes it
 * with a CubidException carrying the server initialization error. A successful CubidResponse body
 * is logged and returned as the result.
 */
package com.belnerex.sdk.cubid.model.repository

import com.belnerex.sdk.cubid.CubidException
import com.belnerex.sdk.cubid.CubidLogger
import com.belnerex.sdk.cubid.CubidResponse
import com.belnerex.sdk.cubid.util.CubidError
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class AwaitCallback<T>(
    private val continuation: Continuation<T>
) : Callback<T> {
    override fun onFailure(call: Call<T>, t: Throwable) {
        continuation.resumeWithException(t)
    }

    override fun onResponse(call: Call<T>, response: Response<T>) {
        // isSuccessful holds for 2xx status codes, so a 404 response, or a 200 with no body, takes
        // this branch.
        if (response.isSuccessful == false || response.body() == null) {
            continuation.resumeWithException(
                CubidException(CubidError.INITIALIZE_FAILED_TO_SERVER_ERROR)
            )
        } else {
            response.body()?.let {
                // Only CubidResponse bodies resume the caller
                when (it) {
                    is CubidResponse -> {
                        CubidLogger.c_print("cubid response : $it")
                        continuation.resume(it)
                    }
                }
            }
        }
    }
}
