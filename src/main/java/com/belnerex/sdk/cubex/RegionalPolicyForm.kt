package com.belnerex.sdk.cubex

import com.google.gson.annotations.SerializedName

/**
 * Regional policy settings.
 */
data class RegionalPolicyForm(

    /**
     * The default setting "0" stands for COPPA is not applicable.
     */
    @SerializedName("coppa")
    private val coppa: Int = DEFAULT_COPPA,

    /**
     *  Extension section holding the privacy fields.
     */
    @SerializedName("extension")
    private val extension: GdprForm
) {

    /**
     * The fields are private, so this string is their only readable view. The letter prefixes
     * label the output only and are not the JSON keys.
     */
    override fun toString(): String {
        return "RegionalPolicyForm(a_coppa=$coppa, b_extension=$extension)"
    }

    companion object {
        const val DEFAULT_COPPA: Int = 0
    }

}
