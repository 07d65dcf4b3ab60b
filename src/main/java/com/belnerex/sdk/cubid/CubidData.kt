/*
 * Gson model for the response payload: flags, tracer names, a store URL, per-network module keys
 * and ad entries. Gson can leave even the non-null-typed fields null when JSON omits them.
 */
package com.belnerex.sdk.cubid

import com.google.gson.annotations.SerializedName

data class CubidData(
    @SerializedName("ump") val isUmp: Boolean,
    @SerializedName("debug") val isDebug: Boolean,
    @SerializedName("tracer") var tracer_list: List<String>?,
    @SerializedName("store_url") val storeUrl: String?,
    @SerializedName("m_keys") val moduleKey: ModuleKeys?,
    @SerializedName("ads") val adList: List<AdEntry>?
)
