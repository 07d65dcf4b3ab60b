/*
 * Wraps a list that Gson writes under the JSON key "ext", empty unless one is given.
 */
package com.belnerex.sdk.cubex

import com.google.gson.annotations.SerializedName

/**
 * Gson reads fields by reflection, so the private list is still serialized.
 */
data class HeaderBiddingPlatform(
    @SerializedName("ext")
    private val extension : List<Any> = emptyList()  //bidder
) {

    override fun toString(): String {
        return "HeaderBiddingPlatformForm(extension=$extension)"
    }

}
