/*
 * Maps the JSON keys url, w and h onto a URL and an integer width and height.
 */
package com.belnerex.sdk.cubex

import com.google.gson.annotations.SerializedName

data class AssetImage(
    @SerializedName("url") val imageUrl: String,
    @SerializedName("w") val width: Int,
    @SerializedName("h") val height: Int
)
