package lib.page.core.events

import lib.page.core.BaseActivity2

/** Posted when a screen pauses: its rectangle ads hide and release themselves. */
class RectPagePauseEvent(@JvmField val activity: BaseActivity2)
