package com.belnerex.sdk.cubex

import com.google.gson.annotations.SerializedName

data class BidAd(
    @SerializedName("id") val id: String,
    @SerializedName("impid") val impressionId: String,
    @SerializedName("price") val price: Float,
    @SerializedName("adid") val adid: String,
    @SerializedName("adm") val adFormat: String,
    @SerializedName("adomain") val adDomain: List<String>,
    @SerializedName("cid") val campaignId: String,
    @SerializedName("crid") val creativeId: String,
    @SerializedName("w") val width: Int,
    @SerializedName("h") val height: Int
)
