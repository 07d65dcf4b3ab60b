package lib.page.core.events

import lib.page.core.BaseActivity2

/** Pauses or restarts the bottom banner of one screen, e.g. while a dialog covers it. */
data class BannerControlEvent(val activity: BaseActivity2, private val bannerStatus: BannerStatus) {
    val status: BannerStatus
        get() = bannerStatus

    companion object {
        enum class BannerStatus { BANNER_START, BANNER_PAUSE }
    }
}
