/*
 * Gson model holding the asset list under the JSON key assets.
 */
package com.belnerex.sdk.cubex

import com.google.gson.annotations.SerializedName

data class NativeSlotList(
    @SerializedName("assets")
    val adItems: List<NativeSlot>
){
    override fun toString(): String {
        return "NativeSlotListForm(adItems=$adItems)"
    }
}
