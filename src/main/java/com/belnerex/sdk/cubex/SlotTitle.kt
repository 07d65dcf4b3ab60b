package com.belnerex.sdk.cubex

import com.google.gson.annotations.SerializedName

/*
    {
        "slots: {
            "xx": {
                "assets": [
                    {
                        "type": 타입,
                        "len": 제목 최대길이
                    }
                ],
            },

 */
data class SlotTitle(
    @SerializedName(value = "type") val typeNumber: Int? = null,
    @SerializedName(value = "len") val length: Int
)
