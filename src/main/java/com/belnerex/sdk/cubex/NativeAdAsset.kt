package com.belnerex.sdk.cubex

import com.google.gson.annotations.SerializedName

/**
 * Title, image and data are each optional; check for null before use.
 */
data class NativeAdAsset(
    @SerializedName("id") val itemId: Int,
    @SerializedName("required") val required: Int,
    @SerializedName("title") val title: AssetTitle? = null,
    @SerializedName("img") val image: AssetImage? = null,
    @SerializedName("data") val data: AssetData? = null,
)
