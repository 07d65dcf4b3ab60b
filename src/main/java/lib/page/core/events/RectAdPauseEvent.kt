package lib.page.core.events

import lib.page.core.BaseActivity2
import lib.page.core.ad.rectangle.AbstractRectAd

/** Tells the rectangle ads of a screen class to go away, all but [ad] (the one now shown; null: all). */
class RectAdPauseEvent(@JvmField val activity: BaseActivity2, @JvmField val ad: AbstractRectAd?)
