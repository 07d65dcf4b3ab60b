package com.belnerex.sdk.cubex

import com.google.gson.annotations.SerializedName

/**
 * Maps the "bid" array; if that key is missing, Gson can leave adList null.
 */
data class BidResponse2 (
    @SerializedName("bid") val adList: List<BidAd>
)
