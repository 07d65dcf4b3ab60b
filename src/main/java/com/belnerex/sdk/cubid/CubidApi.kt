/*
 * Retrofit interface that the caller uses to POST to any endpoint and get a CubidResponse back.
 */
package com.belnerex.sdk.cubid

import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface CubidApi {
    /**
     * Callers pass the endpoint per call, resolved against the base URL. The parameters go into
     * the query string, not the body.
     */
    @POST
    fun getData(@Url endpoint: String, @QueryMap param: Map<String, String>): Call<CubidResponse>
}
