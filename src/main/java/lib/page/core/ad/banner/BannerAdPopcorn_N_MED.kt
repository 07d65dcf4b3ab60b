package lib.page.core.ad.banner

import lib.page.core.connection.AdData

/**
 * AdPopcorn native ad of a placement whose networks AdPopcorn SSP mediates on its side (keyset
 * params.mediation = "Y"): the app shows it as the plain AdPopcorn native banner does.
 */
class BannerAdPopcorn_N_MED(unit: String, model: AdData.KeysetModel) : BannerAdPopcorn_N(unit, model)
