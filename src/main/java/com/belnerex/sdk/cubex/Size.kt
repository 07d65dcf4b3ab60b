package com.belnerex.sdk.cubex

import com.google.gson.annotations.SerializedName

/**
 * Gson writes the fields as "w" and "h". Both are in DIPS and must be given, since neither has a
 * default.
 */
data class Size(
    @SerializedName("w")
    private val width   : Int,    //Width in device independent pixels (DIPS).
    @SerializedName("h")
    private val height  : Int     //Height in device independent pixels (DIPS).
) {

    override fun toString(): String {
        return "SizeForm(a_width=$width, b_height=$height)"
    }

}
