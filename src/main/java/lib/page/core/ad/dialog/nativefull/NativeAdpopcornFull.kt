/*
 * Loads an AdPopcorn SSP native ad into a full-screen card for AdFullDialog. loadAd checks the
 * placement id, initializes the SDK if needed, and inflates the card. It moves the card's content
 * view inside an AdPopcornSSPNativeAd that sits in the native frame, then sets the placement, a
 * view binder naming the card's views, and a listener before loading. The listener marks the ad
 * ready and forwards load, failure, impression and click to the dialog. showAd attaches the card
 * when ready and otherwise reports a failure; cancel destroys the ad and drops the card.
 */
package lib.page.core.ad.dialog.nativefull

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.igaworks.ssp.AdPopcornSSP
import com.igaworks.ssp.SSPErrorCode
import com.igaworks.ssp.part.nativead.AdPopcornSSPNativeAd
import com.igaworks.ssp.part.nativead.binder.AdPopcornSSPViewBinder
import com.igaworks.ssp.part.nativead.listener.INativeAdEventCallbackListener
import lib.page.core.R
import lib.page.core.ad.dialog.AdFullDialog
import lib.page.core.ad.dialog.BaseAdFull
import lib.page.core.databinding.LayoutNativeFullCommonBinding
import lib.page.core.util.CLog
import lib.page.core.util.FirebaseOpenAdConfig
import lib.page.core.util.ViewExtensions.onThrottleClick

/**
 * AdPopcorn SSP native ad for the full-screen dialog (keyset key "ad_unit_id"). The ad card is
 * moved into the AdPopcornSSPNativeAd, which fills the views the binder names.
 */
class NativeAdpopcornFull(
    private val context: Context,
    private val dialog: AdFullDialog
) : BaseAdFull() {
    private var binding: LayoutNativeFullCommonBinding? = null
    private var nativeAd: AdPopcornSSPNativeAd? = null
    /**
     * Set by onNativeAdLoadSuccess and read by isReady.
     */
    private var loaded = false

    override fun cancel() {
        CLog.d(TAG, "destroy")
        nativeAd?.destroy()
        nativeAd = null
        binding = null
    }

    /**
     * Both are needed. After cancel, nativeAd is null, so the ad reads as not ready.
     */
    override fun isReady(): Boolean = loaded && nativeAd != null

    override fun loadAd(adModel: FirebaseOpenAdConfig.KeysetModel) {
        val placementId = adModel.keySet["ad_unit_id"]
        if (placementId.isNullOrEmpty()) {
            dialog.onLoadFail(adModel)
            return
        }
        // The SDK is initialized only when it reports that it is not yet initialized.
        if (!AdPopcornSSP.isInitialized(context)) {
            AdPopcornSSP.init(context)
        }
        val b = LayoutNativeFullCommonBinding.inflate(LayoutInflater.from(context), null, false)
        b.adClose.onThrottleClick { dialog.dismissAllowingStateLoss() }
        b.progressCloseBtn.onThrottleClick { dialog.dismissAllowingStateLoss() }
        val ad = AdPopcornSSPNativeAd(context)
        // adContent is taken out of nativeFrame before it is added to the ad, because a view can
        // have only one parent. The ad view then takes its place, giving nativeFrame → ad →
        // adContent.
        b.nativeFrame.removeView(b.adContent)
        ad.addView(b.adContent)
        b.nativeFrame.addView(ad)
        binding = b
        nativeAd = ad
        ad.setPlacementId(placementId)
        // The binder names the root and the icon, title, description, main image and
        // call-to-action views for the SDK to fill.
        ad.setAdPopcornSSPViewBinder(
            AdPopcornSSPViewBinder.Builder(R.id.ad_content)
                .iconImageViewId(R.id.img_icon)
                .titleViewId(R.id.text_title)
                .descViewId(R.id.text_desc)
                .mainImageViewId(R.id.img_main)
                .callToActionId(R.id.btn_cta)
                .build()
        )
        ad.setNativeAdEventCallbackListener(object : INativeAdEventCallbackListener {
            override fun onNativeAdLoadSuccess() {
                CLog.d(TAG, "onNativeAdLoadSuccess")
                // The flag is set before onLoaded so that a showAd triggered by the dialog already
                // sees the ad as ready.
                loaded = true
                dialog.onLoaded(adModel)
            }

            override fun onNativeAdLoadFailed(errorCode: SSPErrorCode?) {
                CLog.e(TAG, "onNativeAdLoadFailed : ${errorCode?.errorCode} ${errorCode?.errorMessage}")
                dialog.onLoadFail(adModel)
            }

            override fun onImpression() {
                dialog.onShowFromAdModule(adModel)
            }

            override fun onClicked() {
                dialog.onClick(adModel)
            }
        })
        ad.loadAd()
    }

    override fun showAd(container: ViewGroup, activity: Activity?) {
        val root = binding?.root
        if (isReady() && root != null) {
            (root.parent as ViewGroup?)?.removeView(root)
            // Both -1 values are MATCH_PARENT, so the card fills the container.
            container.addView(root, RelativeLayout.LayoutParams(-1, -1))
        } else {
            // Unlike the banner cards, a show without a loaded ad reports onLoadFail without a
            // model instead of dismissing the dialog.
            dialog.onLoadFail()
        }
    }

    private companion object {
        private const val TAG = "NativeAdpopcornFull"
    }
}
