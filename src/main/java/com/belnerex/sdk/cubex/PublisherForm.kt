/*
 * Carries a publisher's id and name, serialized by Gson as "id" and "name".
 */
package com.belnerex.sdk.cubex

import com.google.gson.annotations.SerializedName

data class PublisherForm(

    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String
) {
}
