/*
 * Describes an app as a Gson-mapped value whose JSON keys differ from its property names.
 */
package com.belnerex.sdk.cubex

import com.google.gson.annotations.SerializedName

/**
 * Every property is private, so outside code reads them only through JSON, toString, equals and
 * hashCode.
 */
data class AppForm(
    @SerializedName("id") private val a_appId:String,
    @SerializedName("name") private val b_appName:String,
    @SerializedName("bundle") private val ca_packageName:String,
    @SerializedName("domain") private val cb_domain:String,
    @SerializedName("storeurl") private val d_storeUrl:String,
    @SerializedName("publisher") private val e_publisher:PublisherForm
)
