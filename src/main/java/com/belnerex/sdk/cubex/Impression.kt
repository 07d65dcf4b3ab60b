/*
 * Describes one impression for a bid request, mapped field by field to JSON keys by Gson
 * annotations. Either the banner form or the native form may be null. Every property is private,
 * so code outside the class gets the values only through serialization, toString or data-class
 * equality.
 */
package com.belnerex.sdk.cubex

import com.google.gson.annotations.SerializedName

data class Impression(
    @SerializedName("id")
    private val impressionId: String,

    @SerializedName("banner")
    private val bannerForm: BannerAdForm?,

    @SerializedName("native")
    private val nativeForm: NativeForm?,

    @SerializedName("displaymanager")
    private val sdkName: String,

    @SerializedName("displaymanagerver")
    private val sdkVersion: String,

    @SerializedName("instl")
    private val interstitial: Int,

    @SerializedName("tagid")
    private val tagId: String,

    @SerializedName("bidfloor")
    private val bidFloor: Float,

    @SerializedName("bidfloorcur")
    private val bidFloorCurrency: String,

    @SerializedName("clickbrowser")
    private val clickBrowser: Int,

    @SerializedName("secure")
    private val securitySetting: Int
) {
    /**
     * Prints under the AdForm name. Each value gets a letter prefix from a_ to j_ in constructor
     * order. An absent banner or native form prints as null.
     */
    override fun toString(): String =
        "AdForm(a_id=$impressionId, b_bannerType=$bannerForm, b_nativeType=$nativeForm, " +
            "c_sdkName=$sdkName, d_sdkVersion=$sdkVersion, e_interstitial=$interstitial, " +
            "f_tagId=$tagId, g_bidFloor=$bidFloor, h_bidFloorCurrency=$bidFloorCurrency, " +
            "i_clickBrowser=$clickBrowser, j_securitySetting=$securitySetting)"
}
