/*
 * Gson envelope for a server reply: a result string "rst", a message "msg" and the CubidData
 * payload.
 */
package com.belnerex.sdk.cubid

import com.google.gson.annotations.SerializedName

data class CubidResponse(
    @SerializedName("rst") val result: String,
    @SerializedName("msg") val message: String,
    @SerializedName("data") val data: CubidData
)
