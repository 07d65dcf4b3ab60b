package com.belnerex.sdk.cubex

import com.google.gson.annotations.SerializedName

/**
 * Fields associated with the EU GDPR privacy law.
 */
data class GdprForm(

    /**
     * The default value is "0", indicating that
     * GDPR is not in effect.
     */
    @SerializedName("gdpr")
    val gdpr: Int = DEFAULT_GDPR,

    /**
     * Used to store the required signals in the IAB US Privacy String format.
     * <p>
     * The default value is "1---", indicating that US Privacy (CCPA) is not in effect.
     */
    @SerializedName("usPrivacy")
    val usPrivacy: String = DEFAULT_US_PRIVACY
) {

    /**
     * These are the constructor defaults, so a form built with no arguments reports GDPR off (0)
     * and US Privacy "1---", which the field comments describe as not in effect.
     */
    companion object {
        const val DEFAULT_GDPR: Int = 0
        const val DEFAULT_US_PRIVACY: String = "1---"
    }

}
