/*
 * Maps a bid response: a response id plus its list of seatbid entries.
 */
package com.belnerex.sdk.cubex

import com.google.gson.annotations.SerializedName

data class BidResponse(
    @SerializedName("id")
    val responseId: String,

    @SerializedName("seatbid")
    val entryBidderList: List<BidResponse2>
) {
    /**
     * The printed label is CubeXResponse, not the class name.
     */
    override fun toString(): String =
        "CubeXResponse(responseId=$responseId, entryBidderList=$entryBidderList)"
}
