/*
 * Wraps a request string that Gson writes under the key "request".
 */
package com.belnerex.sdk.cubex

import com.google.gson.annotations.SerializedName

data class NativeForm(
    @SerializedName("request")
    private val requestForm: String,
)
