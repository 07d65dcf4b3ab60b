package com.belnerex.sdk.cubex

import com.google.gson.annotations.SerializedName

/**
 * Geographic location of the device.
 */
data class GeoForm(

    /**
     * Latitude, as a decimal number.
     */
    @SerializedName("lat")
    private val latitude: Double?,

    /**
     * Longitude, as a decimal number.
     */
    @SerializedName("lon")
    private val longitude: Double?,

    /**
     * The type of geolocation.
     */
    @SerializedName("type")
    private val type: Int,

    /**
     * The country code.
     */
    @SerializedName("country")
    private val country: String?,

    /**
     * The region code.
     */
    @SerializedName("region")
    private val region: String?,

    /**
     * The city.
     */
    @SerializedName("city")
    private val city: String?,

    /**
     * The zipcode.
     */
    @SerializedName("zip")
    private val zip: String?
) {

    /**
     * Null coordinates and codes print as "null". The prefixes a to g only order the labels. The
     * JSON keys come from the annotations, so changing this text leaves serialisation unchanged.
     */
    override fun toString(): String {
        return "GeoForm(a_latitude=$latitude, b_longitude=$longitude, c_type=$type, d_country=$country, e_region=$region, f_city=$city, g_zip=$zip)"
    }
}
