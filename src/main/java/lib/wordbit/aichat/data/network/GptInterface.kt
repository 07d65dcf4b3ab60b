/*
 * Declares a Retrofit call posting a chat request to the completions path, with the token as the
 * Authorization header and the raw body streamed back.
 */
package lib.wordbit.aichat.data.network

import lib.wordbit.aichat.data.model.ChatRequestModel
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Streaming

interface GptInterface {

    @Streaming
    @POST("completions")
    fun requestChat(
        @Header("Authorization") token: String,
        @Body requestData: ChatRequestModel
    ): Call<ResponseBody>

}
