/*
 * Gson model for one mediation entry, pairing the mediation id sent as "mdid" with its list of ad
 * units under "unit".
 */
package com.belnerex.sdk.cubid

import com.google.gson.annotations.SerializedName

data class AdEntry(
    @SerializedName("mdid") val mediationId: String,
    @SerializedName("unit") val unitList: List<AdUnit>
)
