package lib.page.core.ad.banner

import lib.page.core.connection.AdData

/**
 * AdPopcorn banner of a placement whose networks AdPopcorn SSP mediates on its side (keyset
 * params.banner_mediation = "Y"): the app shows it as the plain AdPopcorn banner does.
 */
class BannerAdPopcorn_MED(unit: String, model: AdData.KeysetModel) : BannerAdPopcorn(unit, model)
