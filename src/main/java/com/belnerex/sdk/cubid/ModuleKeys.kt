/*
 * Gson model for optional per-network keys named admob, pangle and cubex, each nullable.
 */
package com.belnerex.sdk.cubid

import com.google.gson.annotations.SerializedName

data class ModuleKeys(
    @SerializedName("admob") val admobKey: String?,
    @SerializedName("pangle") val pangleKey: String?,
    @SerializedName("cubex") val cubexKey: String?
)
