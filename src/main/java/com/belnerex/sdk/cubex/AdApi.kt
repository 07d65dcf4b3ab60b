/*
 * Retrofit service for the ad calls: two POST bid requests returning a BidResponse and one GET
 * tracking hit, each sent to a full URL supplied at call time through @Url.
 */
package com.belnerex.sdk.cubex

import kotlin.Unit

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface AdApi {

    @POST
    fun getBanner(
        @Url endpoint: String,
        @QueryMap param: Map<String, String>,
        @Body body: CubeXRequest
    ): Call<BidResponse>

    @POST
    fun getNative(
        @Url endpoint: String,
        @QueryMap param: Map<String, String>,
        @Body body: CubeXRequest
    ): Call<BidResponse>

    @GET
    fun sendTrackInfo(@Url fullUrl: String): Call<Unit>

}
