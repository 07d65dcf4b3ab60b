/*
 * Loads a Yandex native ad for the full-screen dialog and binds it to the shared card, which is
 * moved inside a NativeAdView. loadAd checks the unit id, then initializes MobileAds and creates
 * the loader inside the init callback, so the request always follows initialization. render wraps
 * the card, adds a MediaView, sets the event listener and binds the views. Only when binding
 * succeeds are the card and the ad stored and dialog.onLoaded called. showAd moves the stored card
 * into the container, and cancel detaches the event listener and clears the fields.
 */
package lib.page.core.ad.dialog.nativefull

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.common.MobileAds
import com.yandex.mobile.ads.nativeads.MediaView
import com.yandex.mobile.ads.nativeads.NativeAd
import com.yandex.mobile.ads.nativeads.NativeAdEventListener
import com.yandex.mobile.ads.nativeads.NativeAdLoadListener
import com.yandex.mobile.ads.nativeads.NativeAdLoader
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration
import com.yandex.mobile.ads.nativeads.NativeAdView
import com.yandex.mobile.ads.nativeads.NativeAdViewBinder
import lib.page.core.ad.dialog.AdFullDialog
import lib.page.core.ad.dialog.BaseAdFull
import lib.page.core.databinding.LayoutNativeFullCommonBinding
import lib.page.core.util.CLog
import lib.page.core.util.FirebaseOpenAdConfig
import lib.page.core.util.ViewExtensions.onThrottleClick

/**
 * Yandex native ad for the full-screen dialog (keyset key "ad_unit_id"). The ad card is moved into
 * the Yandex NativeAdView the ad is bound to. AdFullDialog skips this type on API level 29.
 */
class NativeYandexFull(
    private val context: Context,
    private val dialog: AdFullDialog
) : BaseAdFull() {
    private var binding: LayoutNativeFullCommonBinding? = null
    private var nativeAd: NativeAd? = null
    /**
     * Holds the loader while the request is pending; cancel clears it.
     */
    private var loader: NativeAdLoader? = null

    override fun cancel() {
        CLog.d(TAG, "destroy")
        // Removing the event listener stops later click and impression events from reaching the
        // dialog.
        nativeAd?.setNativeAdEventListener(null)
        nativeAd = null
        loader = null
        binding = null
    }

    /**
     * True only after a successful bind, because nativeAd is set at the very end of render.
     */
    override fun isReady(): Boolean = nativeAd != null

    override fun loadAd(adModel: FirebaseOpenAdConfig.KeysetModel) {
        val adUnitId = adModel.keySet["ad_unit_id"]
        if (adUnitId.isNullOrEmpty()) {
            dialog.onLoadFail(adModel)
            return
        }
        // The loader is created and the request sent inside the init completion callback.
        MobileAds.initialize(context) {
            loader = NativeAdLoader(context).apply {
                setNativeAdLoadListener(object : NativeAdLoadListener {
                    override fun onAdLoaded(nativeAd: NativeAd) {
                        render(adModel, nativeAd)
                    }

                    override fun onAdFailedToLoad(error: AdRequestError) {
                        CLog.e(TAG, "onAdFailedToLoad : ${error.description}")
                        dialog.onLoadFail(adModel)
                    }
                })
                // The request configuration carries only the unit id.
                loadAd(NativeAdRequestConfiguration.Builder(adUnitId).build())
            }
        }
    }

    private fun render(adModel: FirebaseOpenAdConfig.KeysetModel, ad: NativeAd) {
        val b = LayoutNativeFullCommonBinding.inflate(LayoutInflater.from(context), null, false)
        val adView = NativeAdView(context)
        // Moves the card content out of its frame into the NativeAdView and puts that view in its
        // place, because the binder below is built on the ad view.
        b.nativeFrame.removeView(b.adContent)
        adView.addView(b.adContent)
        b.nativeFrame.addView(adView)
        // A new MediaView that fills the media container is created on each render and passed to
        // the binder.
        val mediaView = MediaView(context)
        b.mediaContainer.addView(mediaView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        b.adClose.onThrottleClick { dialog.dismissAllowingStateLoss() }
        b.progressCloseBtn.onThrottleClick { dialog.dismissAllowingStateLoss() }
        ad.setNativeAdEventListener(object : NativeAdEventListener {
            override fun onAdClicked() {
                dialog.onClick(adModel)
            }

            override fun onLeftApplication() {}

            override fun onReturnedToApplication() {}

            // The impression event, not the load, is what reports the ad as shown.
            override fun onImpression(impressionData: ImpressionData?) {
                dialog.onShowFromAdModule(adModel)
            }
        })
        // An exception during binding becomes a load failure and returns before the fields are
        // set, so isReady stays false.
        try {
            ad.bindNativeAd(
                NativeAdViewBinder.Builder(adView)
                    .setTitleView(b.textTitle)
                    .setBodyView(b.textDesc)
                    .setCallToActionView(b.btnCta)
                    .setIconView(b.imgIcon)
                    .setMediaView(mediaView)
                    .build()
            )
        } catch (e: Exception) {
            CLog.e(TAG, "bind error : ${e.message}")
            dialog.onLoadFail(adModel)
            return
        }
        binding = b
        nativeAd = ad
        dialog.onLoaded(adModel)
    }

    /**
     * Removes the card from any previous parent before adding it at full size; without a bound ad
     * or a card, the dialog hears onLoadFail with no model.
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
        private const val TAG = "NativeYandexFull"
    }
}
