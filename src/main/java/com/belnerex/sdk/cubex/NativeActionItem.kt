/*
 * Gson model holding a single URL read from the JSON key url.
 */
package com.belnerex.sdk.cubex

import com.google.gson.annotations.SerializedName

data class NativeActionItem(
    @SerializedName("url")
    val url: String
)
