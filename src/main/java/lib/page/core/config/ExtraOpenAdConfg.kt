package lib.page.core.config

import lib.page.core.util.FirebaseOpenAdConfig

/** Remote Config "<app>_extra_open_ad" / "_extra2_open_ad" / "_top_open_ad": more full-screen ad units. */
data class ExtraOpenAdConfg(
    val isEnable: Boolean = false,
    val adList: List<FirebaseOpenAdConfig.KeysetModel>? = null,
)
