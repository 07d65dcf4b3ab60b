package lib.page.core.events

import lib.page.core.BaseActivity2

/** Posted when a screen pauses: the banners of that screen hide and release themselves. */
class PagePauseEvent(@JvmField val activity: BaseActivity2)
