/*
 * Loads a Mintegral 300x250 banner into an inflated full-screen layout for AdFullDialog. loadAd
 * reads four keyset values and initializes the Mintegral SDK with the app id and key. Only the
 * init success callback calls loadBanner, which inflates the layout, binds the banner to the
 * placement and unit ids, sets its listener and loads. The first load success sets loaded, adds
 * the view and notifies the dialog; impressions and clicks are passed to the dialog, and closing
 * the banner dismisses it. showAd moves the layout into the container when ready, otherwise it
 * dismisses the dialog.
 */
package lib.page.core.ad.dialog.banner

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.mbridge.msdk.out.BannerAdListener
import com.mbridge.msdk.out.BannerSize
import com.mbridge.msdk.out.MBBannerView
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.MBridgeSDKFactory
import com.mbridge.msdk.out.SDKInitStatusListener
import lib.page.core.ad.dialog.AdFullDialog
import lib.page.core.ad.dialog.BaseAdFull
import lib.page.core.databinding.LayoutMrecCommonFullBinding
import lib.page.core.util.CLog
import lib.page.core.util.FirebaseOpenAdConfig.KeysetModel
import lib.page.core.util.ViewExtensions.onThrottleClick

/**
 * Full-screen Mintegral 300x250 banner inside AdFullDialog. All four keyset keys ("app_id",
 * "app_key", "placement_id", "unit_id") are required; the SDK is initialized before the load.
 */
class MintegralMrecFull(
    private val context: Context,
    private val dialog: AdFullDialog
) : BaseAdFull() {

    private var binding: LayoutMrecCommonFullBinding? = null
    private var adView: MBBannerView? = null
    /**
     * Set by the first load success only, so a repeated success cannot add the view twice.
     */
    private var loaded = false

    override fun isReady(): Boolean = loaded

    override fun cancel() {
        CLog.v(TAG, "destroy")
        // The Mintegral banner is freed with release rather than destroy.
        adView?.release()
        adView = null
        binding = null
    }

    override fun loadAd(adModel: KeysetModel) {
        val appId = adModel.keySet["app_id"]
        val appKey = adModel.keySet["app_key"]
        val placementId = adModel.keySet["placement_id"]
        val unitId = adModel.keySet["unit_id"]
        // Only absent keys fail here; the values go straight into the SDK config map and the
        // banner init.
        if (appId == null || appKey == null || placementId == null || unitId == null) {
            dialog.onLoadFail(adModel)
            return
        }
        val sdk = MBridgeSDKFactory.getMBridgeSDK()
        // The banner is built only in the init success callback, so a failed init never creates a
        // view or a layout.
        sdk.init(sdk.getMBConfigurationMap(appId, appKey), context, object : SDKInitStatusListener {
            override fun onInitSuccess() {
                loadBanner(adModel, placementId, unitId)
            }

            override fun onInitFail(errorMsg: String) {
                CLog.e(TAG, "onInitFail : $errorMsg")
                dialog.onLoadFail(adModel)
            }
        })
    }

    private fun loadBanner(adModel: KeysetModel, placementId: String, unitId: String) {
        binding = LayoutMrecCommonFullBinding.inflate(LayoutInflater.from(context), null, false).apply {
            progressCloseBtn.onThrottleClick { dialog.dismissAllowingStateLoss() }
            adClose.onThrottleClick { dialog.dismissAllowingStateLoss() }
        }
        val view = MBBannerView(context)
        adView = view
        // Size, placement and unit are bound before the listener is set and load is called.
        view.init(BannerSize(BannerSize.MEDIUM_TYPE, 300, 250), placementId, unitId)
        view.setBannerAdListener(object : BannerAdListener {
            override fun onLoadSuccessed(ids: MBridgeIds?) {
                CLog.v(TAG, "onLoadSuccessed")
                if (loaded) return
                loaded = true
                binding?.bannerView?.addView(view)
                dialog.onLoaded(adModel)
            }

            // A load failure is handed to the dialog with no banner added to the layout.
            override fun onLoadFailed(ids: MBridgeIds?, msg: String?) {
                CLog.v(TAG, "onLoadFailed : $msg")
                dialog.onLoadFail(adModel)
            }

            override fun onLogImpression(ids: MBridgeIds?) {
                dialog.onShowFromAdModule(adModel)
            }

            override fun onClick(ids: MBridgeIds?) {
                dialog.onClick(adModel)
            }

            // Leaving the app and full-screen transitions need no action here.
            override fun onLeaveApp(ids: MBridgeIds?) {}

            override fun showFullScreen(ids: MBridgeIds?) {}

            override fun closeFullScreen(ids: MBridgeIds?) {}

            // Closing the banner from inside the ad dismisses the whole dialog.
            override fun onCloseBanner(ids: MBridgeIds?) {
                dialog.dismissAllowingStateLoss()
            }
        })
        view.load()
    }

    /**
     * Moves the layout into the container only when ready; otherwise the dialog is dismissed.
     */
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
        private const val TAG = "MintegralMrecFull"
    }
}
