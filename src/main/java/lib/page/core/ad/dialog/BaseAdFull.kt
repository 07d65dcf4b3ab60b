/*
 * Abstract full-screen ad contract: load from a keyset config, check readiness, show into a
 * container, and cancel.
 */
package lib.page.core.ad.dialog

import android.app.Activity
import android.view.ViewGroup
import lib.page.core.util.FirebaseOpenAdConfig

abstract class BaseAdFull {
    abstract fun loadAd(adModel: FirebaseOpenAdConfig.KeysetModel)

    abstract fun showAd(container: ViewGroup, activity: Activity?)

    abstract fun isReady(): Boolean

    abstract fun cancel()
}
