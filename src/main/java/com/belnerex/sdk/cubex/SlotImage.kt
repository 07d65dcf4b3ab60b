package com.belnerex.sdk.cubex

import com.google.gson.annotations.SerializedName

/*
    {
        "slots: {
            "xx": {
                "assets": [
                    {
                        "type": 타입,
                        "w": 가로,
                        "h": 세로,
                        "wmin": 최소 가로,
                        "hmin": 최소 세로
                    },

 */
data class SlotImage(
    @SerializedName(value = "type") val typeNumber: Int? = null,
    @SerializedName(value = "wmin") val min_width: Int? = null,
    @SerializedName(value = "hmin") val min_height: Int? = null,
    @SerializedName(value = "w") val width: Int,
    @SerializedName(value = "h") val height: Int,
)
