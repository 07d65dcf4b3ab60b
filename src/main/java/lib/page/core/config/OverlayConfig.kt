package lib.page.core.config

/** Remote Config "overlay_configure". */
data class OverlayConfig(
    val isSpecificOsNotShowAd: Boolean = true,
    val popupRepeat: Int = 0,
)
