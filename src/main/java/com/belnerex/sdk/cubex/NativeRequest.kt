/*
 * Native ad request body for Gson: a required version string plus optional placement count,
 * placements and asset list, all private.
 */
package com.belnerex.sdk.cubex

import com.google.gson.annotations.SerializedName

data class NativeRequest(
    @SerializedName("ver")
    private val version: String,

    @SerializedName("plcmtcnt")
    private val placementCount: Int? = null,

    @SerializedName("plcmts")
    private val placements: List<NativeSlotList>? = null,

    @SerializedName("assets")
    private val adItems: List<NativeSlot?>? = null
) {
    /**
     * Uses the NativeReqForm label with letter prefixes; unset optional values print as null.
     */
    override fun toString(): String =
        "NativeReqForm(a_version=$version, b_placementCount=$placementCount, " +
            "c_placements=$placements, d_adItems=$adItems)"
}
