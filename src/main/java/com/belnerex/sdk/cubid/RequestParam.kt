/*
 * Gson model for a request carrying a single application identifier under the name "appId".
 */
package com.belnerex.sdk.cubid

import com.google.gson.annotations.SerializedName

data class RequestParam(
    @SerializedName("appId") val appUnitId: String
)
