/*
 * Gson model for one ad unit: network name, ad type, unit code, and the integer req_rate, exposed
 * as weight.
 */
package com.belnerex.sdk.cubid

import com.google.gson.annotations.SerializedName

data class AdUnit(
    @SerializedName("network") val networkName: String,
    @SerializedName("type") val adType: String,
    @SerializedName("code") val unitId: String,
    @SerializedName("req_rate") val weight: Int
)
