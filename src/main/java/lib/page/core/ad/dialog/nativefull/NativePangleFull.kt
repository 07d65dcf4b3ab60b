/*
 * Loads one Pangle native ad into the shared full-screen card and reports each outcome to the
 * AdFullDialog. loadAd checks the keyset, initializes the SDK and requests the ad. On success,
 * render fills the card, registers its views for click and impression tracking, stores the card
 * and the ad, and only then calls dialog.onLoaded. showAd later moves the stored card into the
 * dialog's container, and cancel destroys the ad and drops both references. Every failure, from a
 * missing key to an SDK error, ends in dialog.onLoadFail with the same keyset model.
 */
package lib.page.core.ad.dialog.nativefull

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeRequest
import lib.page.core.ad.dialog.AdFullDialog
import lib.page.core.ad.dialog.BaseAdFull
import lib.page.core.databinding.LayoutNativeFullCommonBinding
import lib.page.core.util.CLog
import lib.page.core.util.FirebaseOpenAdConfig
import lib.page.core.util.ViewExtensions.onThrottleClick

/**
 * Pangle native ad for the full-screen dialog (keyset keys "pangle_app_id",
 * "pangle_native_placement_id"). The SDK is initialized before the load.
 */
class NativePangleFull(
    private val context: Context,
    private val dialog: AdFullDialog
) : BaseAdFull() {
    /**
     * Holds the inflated card between render and showAd; it is null until a load succeeds and
     * again after cancel.
     */
    private var binding: LayoutNativeFullCommonBinding? = null
    /**
     * The loaded ad; whether it is set alone decides isReady.
     */
    private var nativeAd: PAGNativeAd? = null

    /**
     * The SDK ad is destroyed before the fields are cleared, so a later showAd takes the failure
     * branch instead of attaching a released view.
     */
    override fun cancel() {
        CLog.d(TAG, "destroy")
        nativeAd?.destroy()
        nativeAd = null
        binding = null
    }

    /**
     * True from the moment render stores the ad until cancel, whether or not the card has been
     * shown.
     */
    override fun isReady(): Boolean = nativeAd != null

    override fun loadAd(adModel: FirebaseOpenAdConfig.KeysetModel) {
        val appId = adModel.keySet["pangle_app_id"]
        val placementId = adModel.keySet["pangle_native_placement_id"]
        // An absent or empty key fails at once without touching the SDK: a keyset with only
        // "pangle_app_id" goes straight to onLoadFail.
        if (appId.isNullOrEmpty() || placementId.isNullOrEmpty()) {
            dialog.onLoadFail(adModel)
            return
        }
        // The ad request is sent only from the init success callback, so it never runs before the
        // SDK is ready; multi-process support is turned off in the config.
        PAGSdk.init(context, PAGConfig.Builder().appId(appId).supportMultiProcess(false).build(), object : PAGSdk.PAGInitCallback {
            override fun success() {
                PAGNativeAd.loadAd(placementId, PAGNativeRequest(), object : PAGNativeAdLoadListener {
                    override fun onAdLoaded(ad: PAGNativeAd?) {
                        // A null ad from a successful callback is treated like a load error.
                        if (ad == null) {
                            dialog.onLoadFail(adModel)
                            return
                        }
                        render(adModel, ad)
                    }

                    override fun onError(code: Int, message: String?) {
                        CLog.w(TAG, "onError: $code, $message")
                        dialog.onLoadFail(adModel)
                    }
                })
            }

            override fun fail(code: Int, message: String?) {
                CLog.w(TAG, "init fail: $code, $message")
                dialog.onLoadFail(adModel)
            }
        })
    }

    /**
     * Fills the text views from the ad data, loads the icon with Glide, and adds the SDK's media
     * and logo views when present; a missing icon or media view leaves that slot empty instead of
     * failing the load.
     */
    private fun render(adModel: FirebaseOpenAdConfig.KeysetModel, ad: PAGNativeAd) {
        val data = ad.nativeAdData
        val b = LayoutNativeFullCommonBinding.inflate(LayoutInflater.from(context), null, false)
        b.textTitle.text = data.title
        b.textDesc.text = data.description
        b.btnCta.text = data.buttonText
        data.icon?.let { Glide.with(context).load(it.imageUrl).into(b.imgIcon) }
        data.mediaView?.let {
            b.mediaContainer.addView(it, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        }
        data.adLogoView?.let { b.adInfo.addView(it) }
        // Both close controls dismiss with state loss allowed, so closing still works after the
        // host has saved its state.
        b.adClose.onThrottleClick { dialog.dismissAllowingStateLoss() }
        b.progressCloseBtn.onThrottleClick { dialog.dismissAllowingStateLoss() }
        // Title, description, button and icon are registered as click areas and the media
        // container as the creative view; the SDK's click and impression events then drive onClick
        // and onShowFromAdModule.
        val clickViews = listOf<View>(b.textTitle, b.textDesc, b.btnCta, b.imgIcon)
        val creativeViews = listOf<View>(b.mediaContainer)
        ad.registerViewForInteraction(b.adContent, clickViews, creativeViews, null, object : PAGNativeAdInteractionListener {
            override fun onAdShowed() {
                dialog.onShowFromAdModule(adModel)
            }

            override fun onAdClicked() {
                dialog.onClick(adModel)
            }

            // When the SDK reports the ad dismissed, the dialog closes too.
            override fun onAdDismissed() {
                dialog.dismissAllowingStateLoss()
            }
        })
        binding = b
        // Stored before onLoaded, so isReady is already true when the dialog reacts.
        nativeAd = ad
        dialog.onLoaded(adModel)
    }

    /**
     * Detaches the card from any previous parent first, because a view that has a parent cannot be
     * added to another; -1 is MATCH_PARENT for both sides. Without a ready ad and a card, the
     * dialog hears onLoadFail with no model.
     */
    override fun showAd(container: ViewGroup, activity: Activity?) {
        val root = binding?.root
        if (isReady() && root != null) {
            (root.parent as ViewGroup?)?.removeView(root)
            container.addView(root, RelativeLayout.LayoutParams(-1, -1))
        } else {
            dialog.onLoadFail()
        }
    }

    private companion object {
        private const val TAG = "NativePangleFull"
    }
}
