package lib.page.core.events

import lib.page.core.BaseActivity2
import lib.page.core.ad.banner.AbstractBanner

/** Tells the banners of a screen class to go away, all but [banner] (the one now shown; null: all). */
class AdPauseEvent(@JvmField val activity: BaseActivity2, @JvmField val banner: AbstractBanner?)
