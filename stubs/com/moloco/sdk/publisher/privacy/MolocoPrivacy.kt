// Stand-in for the Moloco SDK (com.moloco.sdk.publisher.privacy.MolocoPrivacy): stores the privacy settings it is given.
package com.moloco.sdk.publisher.privacy

object MolocoPrivacy {
    /** The last settings given, or the defaults (nothing set). */
    @JvmStatic
    var privacySettings: PrivacySettings = PrivacySettings()
        private set

    @JvmStatic
    fun setPrivacy(privacySettings: PrivacySettings) {
        this.privacySettings = privacySettings
    }

    data class PrivacySettings(
        val isUserConsent: Boolean? = null,
        val isAgeRestrictedUser: Boolean? = null,
        val isDoNotSell: Boolean? = null,
    )
}
