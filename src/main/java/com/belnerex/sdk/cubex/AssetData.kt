/*
 * Wraps a single string that Gson reads from a JSON "value" field.
 */
package com.belnerex.sdk.cubex

import com.google.gson.annotations.SerializedName

data class AssetData(
    @SerializedName("value") val value: String,
)
