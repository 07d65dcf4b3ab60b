/*
 * Holds the parameters of an ad request, mapped to short JSON keys by Gson annotations; only afId
 * has no default.
 */
package com.belnerex.sdk.cubex

import com.google.gson.annotations.SerializedName

data class AdRequestParam(
    @SerializedName("afid")
    val afId: Int,

    @SerializedName("zid")
    val zoneId: Int? = null,

    @SerializedName("vendor")
    val vendor: String? = null,

    @SerializedName("test")
    val test: Int? = null,

    @SerializedName("showdebug")
    val showDebug: Int? = null
)
