package com.belnerex.sdk.cubex

import com.google.gson.annotations.SerializedName

/**
 * Tracker lists may be missing from the JSON, so callers must handle null lists.
 */
data class NativeAdData(
    @SerializedName("assets") val adItems: List<NativeAdAsset>,
    @SerializedName("link") val actionItem: NativeActionItem,
    @SerializedName("imptrackers") val impTrackUrls: List<String>? = null,
    @SerializedName("clicktrackers") val clickTrackUrls: List<String>? = null,
    @SerializedName("ver") val version: String
)
