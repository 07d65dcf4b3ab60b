package lib.page.core.events

import lib.page.core.BaseActivity2

/** Posted when a screen's banner rotation is torn down with the screen. */
class AdDestoryEvent(@JvmField val activity: BaseActivity2)
