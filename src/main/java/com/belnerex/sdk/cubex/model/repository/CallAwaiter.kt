/*
 * Wraps a Retrofit Call so a coroutine can suspend until its asynchronous callback fires.
 * getBaseResponse logs the request URL and body, enqueues the call, and resumes once with the body
 * on a successful non-null response, or with an SdkException or the raw throwable otherwise.
 */
package com.belnerex.sdk.cubex.model.repository

import com.belnerex.sdk.cubex.BidResponse
import com.belnerex.sdk.cubex.ErrorCode
import com.belnerex.sdk.cubex.SdkException
import com.belnerex.sdk.cubex.cx_print
import java.io.EOFException
import okio.Buffer
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import kotlin.coroutines.suspendCoroutine

class CallAwaiter<T>(private val call: Call<T>) {
    suspend fun getBaseResponse(): T = suspendCoroutine { continuation ->
        val buffer = Buffer()
        // The body is written into an Okio buffer only for logging; a request without a body logs
        // an empty string.
        call.request().body?.writeTo(buffer)
        val reqBody: String = buffer.readUtf8()
        cx_print("Api Request URL: ${call.request().url}")
        cx_print("Api Request Body: $reqBody")
        call.enqueue(object : Callback<T> {
            override fun onFailure(call: Call<T>, t: Throwable) {
                // EOFException maps to SERVER_DUMP; every other throwable is passed through as it
                // is.
                if (t is EOFException) {
                    // response.body() 가 null 이거나 empty string, 0byte 일 때
                    continuation.resumeWith(Result.failure(SdkException(ErrorCode.SERVER_DUMP)))
                } else {
                    continuation.resumeWith(Result.failure(t))
                }
            }

            override fun onResponse(call: Call<T>, response: Response<T>) {
                if (response.isSuccessful && response.body() != null) {
                    val body = response.body() ?: return
                    if (body is BidResponse) {
                        cx_print("cubex response : $body")
                        continuation.resumeWith(Result.success(body))
                    } else continuation.resumeWith(Result.success(body))
                } else {
                    // Covers a failed status or a null body; a status code that fromCode does not
                    // recognise becomes UNKNOWN_SERVER_CODE.
                    val code = ErrorCode.fromCode(response.code()) ?: ErrorCode.UNKNOWN_SERVER_CODE
                    continuation.resumeWith(Result.failure(SdkException(code)))
                }
            }
        })
    }
}
