/*
 * Loads a HyBid native ad for the full-screen dialog, fills the shared card itself, and reports
 * impression, click and load results to the AdFullDialog. loadAd checks the keyset and then either
 * requests at once or initializes the SDK first. In the success callback, request inflates and
 * fills the card, starts tracking on its content, and stores the card and the ad before calling
 * dialog.onLoaded. showAd moves the stored card into the given container, and cancel stops
 * tracking and clears both fields.
 */
package lib.page.core.ad.dialog.nativefull

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import lib.page.core.ad.dialog.AdFullDialog
import lib.page.core.ad.dialog.BaseAdFull
import lib.page.core.databinding.LayoutNativeFullCommonBinding
import lib.page.core.util.CLog
import lib.page.core.util.FirebaseOpenAdConfig
import lib.page.core.util.ViewExtensions.onThrottleClick
import net.pubnative.lite.sdk.HyBid
import net.pubnative.lite.sdk.models.NativeAd
import net.pubnative.lite.sdk.request.HyBidNativeAdRequest

/**
 * PubNative HyBid native ad for the full-screen dialog (keyset keys "pubnative_app_token",
 * "pubnative_native_zone_id"). The SDK is initialized first when it is not yet.
 */
class NativePubnativeFull(
    private val context: Context,
    private val dialog: AdFullDialog
) : BaseAdFull() {
    private var binding: LayoutNativeFullCommonBinding? = null
    private var nativeAd: NativeAd? = null

    override fun cancel() {
        CLog.d(TAG, "destroy")
        // Tracking is stopped on the ad before its reference is dropped.
        nativeAd?.stopTracking()
        nativeAd = null
        binding = null
    }

    override fun isReady(): Boolean = nativeAd != null

    override fun loadAd(adModel: FirebaseOpenAdConfig.KeysetModel) {
        val appToken = adModel.keySet["pubnative_app_token"]
        val zoneId = adModel.keySet["pubnative_native_zone_id"]
        if (appToken.isNullOrEmpty() || zoneId.isNullOrEmpty()) {
            dialog.onLoadFail(adModel)
            return
        }
        // If the SDK is already initialized, the request goes out at once. Otherwise it waits for
        // the init result, and a failed init is reported as a load failure.
        if (HyBid.isInitialized()) {
            request(adModel, zoneId)
        } else {
            // The application context is cast to Application, which the init call takes.
            HyBid.initialize(appToken, context.applicationContext as Application) { success ->
                if (success) request(adModel, zoneId) else dialog.onLoadFail(adModel)
            }
        }
    }

    /**
     * Inflates and fills the card only after a successful response: text fields, banner and icon
     * images through Glide, and the optional content info view.
     */
    private fun request(adModel: FirebaseOpenAdConfig.KeysetModel, zoneId: String) {
        HyBidNativeAdRequest().load(zoneId, object : HyBidNativeAdRequest.RequestListener {
            override fun onRequestSuccess(ad: NativeAd) {
                CLog.d(TAG, "onRequestSuccess")
                val b = LayoutNativeFullCommonBinding.inflate(LayoutInflater.from(context), null, false)
                b.textTitle.text = ad.title
                b.textDesc.text = ad.description
                b.btnCta.text = ad.callToActionText
                Glide.with(context).load(ad.bannerUrl).into(b.imgMain)
                Glide.with(context).load(ad.iconUrl).into(b.imgIcon)
                ad.getContentInfo(context)?.let { b.adInfo.addView(it) }
                b.adClose.onThrottleClick { dialog.dismissAllowingStateLoss() }
                b.progressCloseBtn.onThrottleClick { dialog.dismissAllowingStateLoss() }
                // Tracking is started on the card content; the ad's impression and click events
                // then reach onShowFromAdModule and onClick.
                ad.startTracking(b.adContent, object : NativeAd.Listener {
                    override fun onAdImpression(ad: NativeAd?, view: View?) {
                        dialog.onShowFromAdModule(adModel)
                    }

                    override fun onAdClick(ad: NativeAd?, view: View?) {
                        dialog.onClick(adModel)
                    }
                })
                // Both fields are set before onLoaded, so isReady is already true when the dialog
                // reacts.
                binding = b
                nativeAd = ad
                dialog.onLoaded(adModel)
            }

            override fun onRequestFail(throwable: Throwable?) {
                CLog.e(TAG, "onRequestFail : ${throwable?.message}")
                dialog.onLoadFail(adModel)
            }
        })
    }

    /**
     * Detaches the card from any earlier parent and adds it filling the container; with no ad or
     * card, the dialog hears onLoadFail with no model.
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
        private const val TAG = "NativePubnativeFull"
    }
}
