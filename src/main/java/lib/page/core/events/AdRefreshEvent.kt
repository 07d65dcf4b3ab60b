package lib.page.core.events

import lib.page.core.connection.AdData

/** Posted when a new ad list arrived from the ad-CMS and was stored. */
class AdRefreshEvent(@JvmField val adData: AdData)
