package lib.page.core.config

/** Remote Config "<app>_app_ad_config": the app-level full-screen native ads. */
data class NativeFullAdConfig(
    val isEnable: Boolean = false,
    val isEnableMultipleAppAd: Boolean = false,
    val adRefreshTime: Int? = null,
)
