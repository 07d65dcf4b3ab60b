/*
 * Holds one ad bid request for serialization with Gson, writing each private field under the key
 * in its SerializedName annotation. The keys follow the OpenRTB bid request layout, with
 * impressions, app, device and user as nested forms.
 */
package com.belnerex.sdk.cubex

import com.google.gson.annotations.SerializedName

/**
 * The fields are private and have no getters, so outside code reaches them only through Gson
 * reflection, copy, equals or toString. With a default Gson instance, any null optional field is
 * left out of the JSON.
 */
data class CubeXRequest (
    @SerializedName("id")
    private val aa_requestId: String,
    @SerializedName("imp")
    private val ab_impression: List<Impression>,
    @SerializedName("app")
    private val ac_application: AppForm,
    @SerializedName("device")
    private val ad_device: DeviceForm,
    @SerializedName("user")
    private val ae_user: UserForm,
    @SerializedName("test")
    private val af_test: Int?,
    @SerializedName("at")
    private val ag_auctionType: Int?,
    @SerializedName("tmax")
    private val ah_timeout: Int?,
    @SerializedName("allimps")
    private val ai_allImpression: Int?,
    @SerializedName("cur")
    private val aj_currencyList: List<String>,
    @SerializedName("bcat")
    private val ak_blockContent: List<String>?,
    @SerializedName("badv")
    private val al_blockDomain: List<String>?,
    @SerializedName("source")
    private val am_headerBiddingPlatform: HeaderBiddingPlatform?,
    @SerializedName("regs")
    private val an_regionalPolicy: RegionalPolicyForm?,
)
