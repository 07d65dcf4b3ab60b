package lib.page.core.config

import lib.page.core.connection.AdData

/** Remote Config "<package_name_with_underscores>": ad timing, app versions and the banner keyset. */
data class FirebaseAdConfig(
    val defaultAdTime: Long = 0L,
    val currentAppVersion: String? = null,
    val emergencyAppVersion: String? = null,
    val keysetModel: AdData.KeysetModel? = null,
    val writeHistory: Boolean = true,
)
