package com.belnerex.sdk.cubex

import com.google.gson.annotations.SerializedName

/**
 * Gson writes these fields under the short keys format, w, h, pos, mimes and topframe. No field
 * has a default, so every value must be passed.
 */
data class BannerAdForm(
    @SerializedName("format")
    private val formatList          : List<Size>,            //각 빈 슬롯에 대한 여러 사이즈
    @SerializedName("w")
    private val width               : Int,                   //Exact width in device independent pixels (DIPS).
    @SerializedName("h")
    private val height              : Int,                   //Exact height in device independent pixels (DIPS).
    @SerializedName("pos")
    private val position            : Int,                   //Ad Position :  0(Unknown) , 1(Above the Fold) , 3(Below the Fold)
    @SerializedName("mimes")
    private val mimeList            : List<String>,          //배너는 "gif","png","jpg","swf" , 전면은 "gif" , "mp4"
    @SerializedName("topframe")
    private val topFrame            : Int                    //It is must be 1
) {

    /**
     * The a_ to f_ prefixes only order the log text. They do not change the serialized keys.
     */
    override fun toString(): String {
        return "BannerAdForm(a_formatList=$formatList, b_width=$width, c_height=$height, d_position=$position, e_mimeList=$mimeList, f_topFrame=$topFrame)"
    }

}
