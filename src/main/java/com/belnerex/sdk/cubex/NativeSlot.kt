/*
 * Gson model for one native-ad asset: a required id plus optional title, image and data parts,
 * which default to null.
 */
package com.belnerex.sdk.cubex

import com.google.gson.annotations.SerializedName

data class NativeSlot(

    @SerializedName("id")
    val a_itemId: Int,
    @SerializedName("required")
    val b_requiredDirection: Int? = null,
    @SerializedName("title")
    val z_title: SlotTitle? = null,
    @SerializedName("img")
    val z_image: SlotImage? = null,
    @SerializedName("data")
    val z_data: SlotData? = null
) {
    override fun toString(): String {
        return "NativeSlotForm(a_itemId=$a_itemId, b_requiredDirection=$b_requiredDirection, z_title=$z_title, z_image=$z_image, z_data=$z_data)"
    }
}
