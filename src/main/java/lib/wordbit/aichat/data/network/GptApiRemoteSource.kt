/*
 * Wraps one blocking chat request in a cold Flow that reports progress, failures and each streamed
 * chunk as ResponseFormat values. The call comes from GptConnection's service with a Bearer header
 * and runs on Dispatchers.IO. A successful body is read line by line: lines starting with "data:"
 * are decoded into ChatGPTResponse, and the terminal marker becomes an end event. Cancellation
 * cancels the HTTP call and is rethrown, while other uncaught failures go to Crashlytics and
 * complete the flow without an error event.
 */
package lib.wordbit.aichat.data.network

import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.serialization.json.Json
import lib.page.core.util.CLog
import lib.wordbit.aichat.data.model.ChatGPTResponse
import lib.wordbit.aichat.data.model.ChatRequestModel
import lib.wordbit.aichat.util.ResponseFormat

class GptApiRemoteSource {

    suspend operator fun invoke(requestData: ChatRequestModel, apiKey: String): Flow<ResponseFormat<ChatGPTResponse>> =
        flow {
            // The flow body runs again on every collection, so each collector gets its own Call.
            val call = GptConnection.getService().requestChat("Bearer $apiKey", requestData)

            try {
                // Loading is emitted before execute() blocks, so collectors can show progress
                // during the request.
                emit(ResponseFormat.loading(null))
                val response = call.execute()

                if (!response.isSuccessful) {
                    if (response.code() == 401) {
                        emit(ResponseFormat.authorizeError("Unauthorized access. Please check your API key.", null))
                    } else {
                        // When errorBody is null, the chain `?.string().toString()` yields the
                        // text "null".
                        emit(ResponseFormat.error(response.errorBody()?.string().toString(), null))
                    }

                    // This logs the ResponseBody object itself, not its text.
                    CLog.d("AIDEV_0224", "errorbody -> ${response.errorBody()}")
                    return@flow
                }

                // A successful response without a body ends the flow with no end event.
                val body = response.body() ?: return@flow
                val inputStream: InputStream? = body.byteStream()

                inputStream?.let {
                    BufferedReader(InputStreamReader(it, Charsets.UTF_8), 8 * 1024)
                        .use { reader ->
                            val sequence: Sequence<String> = reader.lineSequence()

                            // Streamed response: payload lines start with "data:", the stream ends with "data: [DONE]"
                            sequence.iterator().forEach { it ->
                                try {
                                    // The end event does not stop the loop; reading continues
                                    // until the stream closes.
                                    if (it == "data: [DONE]") {
                                        emit(ResponseFormat.end(null))
                                    } else if (it.startsWith("data:")) {
                                        try {
                                            emit(
                                                ResponseFormat.success(
                                                    json.decodeFromString<ChatGPTResponse>(
                                                        it.replace(
                                                            "data:",
                                                            ""
                                                        ).trim()
                                                    )
                                                )
                                            )
                                        } catch (e: Exception) {
                                            // On the JVM, the coroutine CancellationException is
                                            // this same class, so cancellation propagates instead
                                            // of becoming an error event.
                                            if (e is CancellationException) throw e
                                            // A chunk that fails to decode yields an error event,
                                            // and the loop moves on to the next line.
                                            emit(ResponseFormat.error(e.message.toString(), null))
                                            e.printStackTrace()
                                        }
                                    }
                                } catch (e: Exception) {
                                    if (e is CancellationException) throw e
                                    emit(ResponseFormat.error(e.message.toString(), null))
                                }
                            }
                        }
                }
            } catch (e: CancellationException) {
                // Cancelling the call unblocks and releases the connection when the collector
                // cancels.
                call.cancel()
                throw e
            } catch (e: Exception) {
                // Exceptions such as an IOException from execute() or from reading are recorded
                // here, and the flow completes normally.
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }.flowOn(Dispatchers.IO)

    /**
     * This lets decoding skip JSON fields that ChatGPTResponse does not declare. It is initialized
     * at construction, before any collection can use it.
     */
    private val json = Json {
        ignoreUnknownKeys = true
    }
}
