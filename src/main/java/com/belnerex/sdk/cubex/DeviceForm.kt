/*
 * Gson model of the device sent with requests. Its JSON keys come from the SerializedName
 * annotations, not the Kotlin property names. Every field is nullable and private, so it is
 * readable only through serialisation and toString.
 */
package com.belnerex.sdk.cubex

import com.google.gson.annotations.SerializedName

/**
 * As a data class, equals and hashCode cover all fifteen constructor fields; only toString is
 * overridden.
 */
data class DeviceForm(

    @SerializedName("ua")
    private val userAgent: String?,
    @SerializedName("geo")
    private val geoInfo: GeoForm?,
    @SerializedName("dnt")
    private val doNotTrack: Int?,
    @SerializedName("lmt")
    private val limitAdTrack: Int?,
    @SerializedName("ip")
    private val networkAddress: String?,
    @SerializedName("devicetype")
    private val deviceType: Int?,
    @SerializedName("make")
    private val make: String?,
    @SerializedName("model")
    private val model: String?,
    @SerializedName("os")
    private val os: String?,
    @SerializedName("osv")
    private val osVersion: String?,
    @SerializedName("hwv")
    private val hardware: String?,
    @SerializedName("language")
    private val language: String?,
    @SerializedName("carrier")
    private val carrier: String?,
    @SerializedName("connectiontype")
    private val connectionType: Int?,
    @SerializedName("ifa")
    private val adidNotHash: String?
) {
    /**
     * Prefixes each field with a letter, a through o, in declaration order; these labels match
     * neither the JSON keys nor the property names.
     */
    override fun toString(): String {
        return "DeviceForm(a_userAgent=$userAgent, b_geoInfo=$geoInfo, c_doNotTrack=$doNotTrack, d_limitAdTrack=$limitAdTrack, e_networkAddress=$networkAddress, f_deviceType=$deviceType, g_make=$make, h_model=$model, i_os=$os, j_osVersion=$osVersion, k_hardware=$hardware, l_language=$language, m_carrier=$carrier, n_connectionType=$connectionType, o_adidNotHash=$adidNotHash)"
    }
}
