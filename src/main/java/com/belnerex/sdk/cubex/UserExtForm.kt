/*
 * Wraps a consent string that Gson writes under the key "consent".
 */
package com.belnerex.sdk.cubex

import com.google.gson.annotations.SerializedName

data class UserExtForm(
    @SerializedName("consent")
    private val consent: String,
)
