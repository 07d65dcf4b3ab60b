/*
 * Wraps the native ad data found under the response's native key.
 */
package com.belnerex.sdk.cubex

import com.google.gson.annotations.SerializedName

data class NativeResponse(
    @SerializedName("native")
    val nativeViewData: NativeAdData
) {
    override fun toString(): String =
        "NativeResponseData(nativeViewData=$nativeViewData)"
}
