package lib.page.core.ad.interstitial.nativefull

import android.app.Activity
import android.view.ViewGroup
import lib.page.core.BaseActivity2
import lib.page.core.ad.dialog.BaseAdFull
import lib.page.core.ad.interstitial.AdDialog
import lib.page.core.util.FirebaseOpenAdConfig

/**
 * A full-screen ad module of AdDialog in the screen's own terms: it loads (or loads and shows at
 * once) in the screen [context], shows into a container and reports to [dialog]. As a BaseAdFull
 * it runs in the dialog's queue like every other module. [progressMax] is how long (ms) the close
 * countdown of the module runs, [traffic] the traffic source it reports, if any.
 */
abstract class BaseNativeAd(
    val context: BaseActivity2,
    val dialog: AdDialog,
    val progressMax: Long,
    val traffic: String?
) : BaseAdFull() {

    abstract fun load(adModel: FirebaseOpenAdConfig.KeysetModel)

    abstract fun loadAndShow(adModel: FirebaseOpenAdConfig.KeysetModel, container: ViewGroup)

    abstract fun show(container: ViewGroup)

    abstract fun destroy()

    abstract fun isLoaded(): Boolean

    override fun loadAd(adModel: FirebaseOpenAdConfig.KeysetModel) = load(adModel)

    override fun showAd(container: ViewGroup, activity: Activity?) = show(container)

    override fun isReady(): Boolean = isLoaded()

    override fun cancel() = destroy()
}
