/*
 * Loads a Pangle 300x250 banner for AdFullDialog after initializing the Pangle SDK. loadAd checks
 * both ids and calls PAGSdk.init, and its success callback starts loadBanner. loadBanner requests
 * the ad through the static PAGBannerAd.loadAd. Only a delivered, non-null ad causes the layout to
 * be inflated with the banner view inside, its interaction listener to be attached and the ad to
 * be stored. The stored ad doubles as the ready flag. showAd moves the layout into the container
 * when ready, otherwise it dismisses the dialog, and cancel destroys the ad and clears both
 * references.
 */
package lib.page.core.ad.dialog.banner

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import lib.page.core.ad.dialog.AdFullDialog
import lib.page.core.ad.dialog.BaseAdFull
import lib.page.core.databinding.LayoutMrecCommonFullBinding
import lib.page.core.util.CLog
import lib.page.core.util.FirebaseOpenAdConfig.KeysetModel
import lib.page.core.util.ViewExtensions.onThrottleClick

/**
 * Full-screen Pangle 300x250 banner (keyset keys "pangle_app_id",
 * "pangle_mrec_placement_id") inside AdFullDialog. The SDK is initialized before the load.
 */
class PangleMrecFull(
    private val context: Context,
    private val dialog: AdFullDialog
) : BaseAdFull() {

    private var binding: LayoutMrecCommonFullBinding? = null
    /**
     * Set only after a non-null ad is in the layout and has its listener, so it also serves as the
     * ready flag.
     */
    private var bannerAd: PAGBannerAd? = null

    override fun isReady(): Boolean = bannerAd != null

    /**
     * Clearing bannerAd makes isReady false again, so a showAd after cancel dismisses the dialog.
     */
    override fun cancel() {
        CLog.v(TAG, "destroy")
        bannerAd?.destroy()
        bannerAd = null
        binding = null
    }

    override fun loadAd(adModel: KeysetModel) {
        val appId = adModel.keySet["pangle_app_id"]
        val placementId = adModel.keySet["pangle_mrec_placement_id"]
        // Either id missing or empty fails before the SDK is initialized.
        if (appId.isNullOrEmpty() || placementId.isNullOrEmpty()) {
            dialog.onLoadFail(adModel)
            return
        }
        PAGSdk.init(context, PAGConfig.Builder().appId(appId).supportMultiProcess(false).build(), object : PAGSdk.PAGInitCallback {
            override fun success() {
                loadBanner(adModel, placementId)
            }

            override fun fail(code: Int, message: String?) {
                CLog.v(TAG, "init fail : $code $message")
                dialog.onLoadFail(adModel)
            }
        })
    }

    private fun loadBanner(adModel: KeysetModel, placementId: String) {
        PAGBannerAd.loadAd(placementId, PAGBannerRequest(PAGBannerSize.BANNER_W_300_H_250), object : PAGBannerAdLoadListener {
            override fun onAdLoaded(ad: PAGBannerAd?) {
                // A success callback carrying a null ad is reported as a failure.
                if (ad == null) {
                    dialog.onLoadFail(adModel)
                    return
                }
                CLog.v(TAG, "onAdLoaded")
                // The layout is inflated only once an ad exists, so binding stays null on every
                // failure path.
                binding = LayoutMrecCommonFullBinding.inflate(LayoutInflater.from(context), null, false).apply {
                    progressCloseBtn.onThrottleClick { dialog.dismissAllowingStateLoss() }
                    adClose.onThrottleClick { dialog.dismissAllowingStateLoss() }
                    bannerView.addView(ad.bannerView)
                }
                ad.setAdInteractionListener(object : PAGBannerAdInteractionListener {
                    override fun onAdShowed() {
                        dialog.onShowFromAdModule(adModel)
                    }

                    override fun onAdClicked() {
                        dialog.onClick(adModel)
                    }

                    // When the ad itself is dismissed, the dialog closes too.
                    override fun onAdDismissed() {
                        dialog.dismissAllowingStateLoss()
                    }
                })
                // Stored before onLoaded, so isReady is already true when the dialog reacts.
                bannerAd = ad
                dialog.onLoaded(adModel)
            }

            // Request errors fail the load; neither binding nor bannerAd has been set at this
            // point.
            override fun onError(code: Int, message: String?) {
                CLog.w(TAG, "onError: $code, $message")
                dialog.onLoadFail(adModel)
            }
        })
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
        private const val TAG = "PangleMrecFull"
    }
}
