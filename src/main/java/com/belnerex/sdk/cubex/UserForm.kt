/*
 * Serializes the user object under the Gson keys id, buyeruid and ext; only id is non-null.
 */
package com.belnerex.sdk.cubex

import com.google.gson.annotations.SerializedName

data class UserForm(
    @SerializedName("id")
    private val a_id: String,
    @SerializedName("buyeruid")
    private val b_buyerUid: String?,
    @SerializedName("ext")
    private val c_ex: UserExtForm?,
)
