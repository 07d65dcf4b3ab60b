package lib.page.core.ad.banner

import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.onnuridmc.exelbid.lib.ads.mediation.MediationOrderResult
import com.onnuridmc.exelbid.lib.ads.mediation.MediationType
import kotlinx.coroutines.launch
import lib.page.core.connection.AdData

/**
 * ExelBid native ad through ExelBid mediation: the order of networks for the
 * "exelbid_mediation_unit_id" unit is fetched first, then each network this banner carries is
 * tried in that order until one fills.
 */
class BannerExelBid_N_MED(unit: String, model: AdData.KeysetModel) : BannerExelBid_N(unit, model) {

    override fun requestAd(layout: ViewGroup) {
        activity.lifecycleScope.launch {
            fetchMediationData(
                activity,
                getLocalizedString("exelbid_mediation_unit_id"),
                arrayListOf(MediationType.EXELBID),
                { order -> loadNext(layout, order) },
                { code, message -> onAdFailed2("$code : $message") },
            )
        }
    }

    private fun loadNext(layout: ViewGroup, order: MediationOrderResult) {
        when (order.poll()) {
            null -> onAdFailed2("No mediation fill")
            MediationType.EXELBID -> loadExelBidNative(layout) { loadNext(layout, order) }
            // Networks this banner does not carry are passed over.
            else -> loadNext(layout, order)
        }
    }
}
