/*
 * Shows a Taboola classic widget inside a 320x480 card for AdFullDialog. loadAd checks four
 * required keys, initializes Taboola with the publisher and API keys, and inflates the card with
 * both close buttons dismissing the dialog. It builds a classic unit for the page URL and puts it
 * in the card before calling fetchContent; the listener sets the ready flag and reports success,
 * early failure and item clicks. Unlike the banner classes, the unit is in the card before
 * anything loads, so showAd only moves the already filled card into the container. cancel clears
 * the unit's child views and drops both references.
 */
package lib.page.core.ad.dialog.banner

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.taboola.android.TBLClassicUnit
import com.taboola.android.TBLPublisherInfo
import com.taboola.android.Taboola
import com.taboola.android.listeners.TBLClassicListener
import lib.page.core.ad.dialog.AdFullDialog
import lib.page.core.ad.dialog.BaseAdFull
import lib.page.core.databinding.LayoutMrec320x480FullBinding
import lib.page.core.util.CLog
import lib.page.core.util.FirebaseOpenAdConfig.KeysetModel
import lib.page.core.util.ViewExtensions.onThrottleClick

/**
 * Full-screen Taboola classic widget in a 320x480 frame inside AdFullDialog (keyset keys
 * "taboola_publisher_key", "taboola_api_key", "taboola_page_url", "taboola_placement",
 * "taboola_mode").
 */
class TaboolaMrec320x480Full(
    private val context: Context,
    private val dialog: AdFullDialog
) : BaseAdFull() {

    private var binding: LayoutMrec320x480FullBinding? = null
    private var unit: TBLClassicUnit? = null
    /**
     * Set by the first onAdReceiveSuccess. It keeps onLoaded to a single call and stops later
     * failures from being reported.
     */
    private var loaded = false

    override fun isReady(): Boolean = loaded

    override fun cancel() {
        CLog.v(TAG, "destroy")
        // The unit is emptied of its child views rather than destroyed.
        unit?.removeAllViews()
        unit = null
        binding = null
    }

    override fun loadAd(adModel: KeysetModel) {
        val publisherKey = adModel.keySet["taboola_publisher_key"]
        val apiKey = adModel.keySet["taboola_api_key"]
        val pageUrl = adModel.keySet["taboola_page_url"]
        val placement = adModel.keySet["taboola_placement"]
        // Only these four keys are required; taboola_mode is optional and has a default below.
        if (publisherKey.isNullOrEmpty() || apiKey.isNullOrEmpty() || pageUrl.isNullOrEmpty() || placement.isNullOrEmpty()) {
            dialog.onLoadFail(adModel)
            return
        }
        // Taboola.init runs on every loadAd call, before the page and unit are built.
        Taboola.init(TBLPublisherInfo(publisherKey).setApiKey(apiKey))
        binding = LayoutMrec320x480FullBinding.inflate(LayoutInflater.from(context), null, false).apply {
            progressCloseBtn.onThrottleClick { dialog.dismissAllowingStateLoss() }
            adClose.onThrottleClick { dialog.dismissAllowingStateLoss() }
        }
        // The page type is fixed to "home". When taboola_mode is missing, the mode falls back to
        // "thumbnails-a".
        val classicUnit = Taboola.getClassicPage(pageUrl, "home")
            .build(context, placement, adModel.keySet["taboola_mode"] ?: "thumbnails-a", 0, object : TBLClassicListener() {
                override fun onAdReceiveSuccess() {
                    CLog.v(TAG, "onAdReceiveSuccess")
                    // Repeated success callbacks are ignored after the first.
                    if (loaded) return
                    loaded = true
                    dialog.onLoaded(adModel)
                }

                override fun onAdReceiveFail(error: String?) {
                    CLog.v(TAG, "onAdReceiveFail : $error")
                    // A failure is only reported while nothing has loaded yet.
                    if (!loaded) dialog.onLoadFail(adModel)
                }

                override fun onItemClick(placementName: String?, itemId: String?, clickUrl: String?, isOrganic: Boolean, customData: String?): Boolean {
                    dialog.onClick(adModel)
                    // The click is reported to the dialog, and the base listener's return value is
                    // handed back, so click handling is left as the SDK's default.
                    return super.onItemClick(placementName, itemId, clickUrl, isOrganic, customData)
                }
            })
        unit = classicUnit
        // The unit fills the card's frame before the fetch. The card itself joins the screen only
        // in showAd.
        binding?.bannerView?.addView(classicUnit, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        classicUnit.fetchContent()
    }

    override fun showAd(container: ViewGroup, activity: Activity?) {
        val root = binding?.root
        if (isReady() && root != null) {
            (root.parent as ViewGroup?)?.removeView(root)
            container.addView(root, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
        } else {
            dialog.dismissAllowingStateLoss()
        }
    }

    private companion object {
        private const val TAG = "TaboolaMrec320x480Full"
    }
}
