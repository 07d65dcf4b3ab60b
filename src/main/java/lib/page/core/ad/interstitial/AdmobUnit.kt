package lib.page.core.ad.interstitial

import android.app.Activity
import android.view.ViewGroup
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
import lib.page.core.BaseActivity2
import lib.page.core.ad.interstitial.nativefull.BaseNativeAd
import lib.page.core.util.CLog
import lib.page.core.util.FirebaseOpenAdConfig

/**
 * AdMob interstitial module of AdDialog (keyset key "ad_unit_id"). load keeps the loaded ad for a
 * later show (AdmobUnitInitLoadCallback); loadAndShow shows it as soon as it loads
 * (AdmobUnitShowInstantLoadCallback). The callbacks report back through the on* members.
 */
class AdmobUnit(
    context: BaseActivity2, dialog: AdDialog, progressMax: Long, traffic: String?
) : BaseNativeAd(context, dialog, progressMax, traffic) {

    val activity: Activity
        get() = context

    var interstitialAd: InterstitialAd? = null
    var isLoading: Boolean = false
    private var adModel: FirebaseOpenAdConfig.KeysetModel? = null

    override fun load(adModel: FirebaseOpenAdConfig.KeysetModel) {
        val unitId = adModel.keySet["ad_unit_id"]
        if (unitId.isNullOrEmpty()) {
            dialog.onLoadFail(adModel)
            return
        }
        // One load at a time; a held ad is kept until it is shown or released.
        if (isLoading || interstitialAd != null) return
        this.adModel = adModel
        isLoading = true
        InterstitialAd.load(AdRequest.Builder(unitId).build(), AdmobUnitInitLoadCallback().also { it.owner = this })
    }

    override fun loadAndShow(adModel: FirebaseOpenAdConfig.KeysetModel, container: ViewGroup) {
        val unitId = adModel.keySet["ad_unit_id"]
        if (unitId.isNullOrEmpty()) {
            dialog.onLoadFail(adModel)
            return
        }
        this.adModel = adModel
        InterstitialAd.load(AdRequest.Builder(unitId).build(), AdmobUnitShowInstantLoadCallback().also { it.owner = this })
    }

    override fun show(container: ViewGroup) {
        val ad = interstitialAd
        if (ad == null) {
            onLoadFailed()
            return
        }
        ad.show(activity)
    }

    override fun destroy() {
        CLog.d("AdmobUnit", "destroy")
        interstitialAd = null
        isLoading = false
    }

    override fun isLoaded(): Boolean = interstitialAd != null

    fun onLoaded() {
        dialog.onLoaded()
    }

    fun onLoadFailed() {
        adModel?.let { dialog.onLoadFail(it) } ?: dialog.onLoadFail()
    }

    fun onShowed() {
        adModel?.let { dialog.onShowFromAdModule(it) }
    }

    fun onClicked() {
        adModel?.let { dialog.onClick(it) }
    }

    /** The ad is used up once closed; the dialog closes with it. */
    fun onDismissed() {
        interstitialAd = null
        dialog.dismissAllowingStateLoss()
    }
}
