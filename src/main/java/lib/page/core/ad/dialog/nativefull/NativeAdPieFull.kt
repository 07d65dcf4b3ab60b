/*
 * Shows an AdPie native ad as a full-screen ad inside AdFullDialog. loadAd initialises the SDK
 * with the model's media_id, builds a binder that maps layout view ids to ad assets, and requests
 * an ad for unit_id. The SDK listener forwards load, failure, impression and click events to the
 * dialog and keeps the delivered NativeAdView. isReady reports whether that view exists, showAd
 * wires the close controls and attaches the view to the container, and cancel destroys both SDK
 * objects and clears them.
 */
package lib.page.core.ad.dialog.nativefull

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.gomfactory.adpie.sdk.AdPieSDK
import com.gomfactory.adpie.sdk.NativeAd
import com.gomfactory.adpie.sdk.nativeads.NativeAdView
import com.gomfactory.adpie.sdk.nativeads.NativeAdViewBinder
import lib.page.core.R
import lib.page.core.ad.dialog.AdFullDialog
import lib.page.core.ad.dialog.BaseAdFull
import lib.page.core.util.CLog
import lib.page.core.util.FirebaseOpenAdConfig
import lib.page.core.util.ViewExtensions.onThrottleClick

class NativeAdPieFull(
    private val context: Context,
    private val dialog: AdFullDialog
) : BaseAdFull() {

    /**
     * Set only in onAdLoaded; its presence is what isReady checks, so cancel clearing it makes the
     * instance not ready again.
     */
    private var nativeAdView: NativeAdView? = null
    private var nativeAd: NativeAd? = null

    /**
     * Public and mutable, but loadAd takes its ids only from the model's keySet and never reads
     * these two fields.
     */
    var defaultMediaId = "57342d1b7174ea39844cac10"
    var defaultUnitId = "57bd1f3f7174ea576fa3c3a3"


    override fun cancel() {
        CLog.d("destroy : $nativeAd")
        // Both references are null-safe and cleared afterwards, so calling cancel before any load,
        // or twice, only logs.
        nativeAd?.destroy()
        nativeAdView?.destroy()

        nativeAd = null
        nativeAdView = null
    }

    override fun isReady(): Boolean {
        return nativeAdView != null
    }

    override fun loadAd(adModel: FirebaseOpenAdConfig.KeysetModel) {
        CLog.d("init Start : ${adModel} ${adModel.keySet["media_id"]}, ${adModel.keySet["unit_id"]}")
        // The nullable cast lets an absent media_id reach the else branch, which reports a load
        // failure without touching the SDK.
        val mediaId = adModel.keySet["media_id"] as String?
        if (mediaId != null) {
            AdPieSDK.getInstance().initialize(context, mediaId)
            // Each setter ties one view id in layout_adpie_native_full to an ad asset, so renaming
            // an id in that layout needs the same change here.
            val binder = NativeAdViewBinder.Builder(R.layout.layout_adpie_native_full)
                .setIconImageId(R.id.icon)
                .setTitleId(R.id.primary)
                .setDescriptionId(R.id.body)
                .setMainId(R.id.media_view)
                .setCallToActionId(R.id.cta)
                .setOptOutId(R.id.ad_icon)
                .build()

            val adUnitId = adModel.keySet["unit_id"] as String?
            if (adUnitId != null) {
                nativeAd = NativeAd(context, binder)

                CLog.d("loadStart")
                nativeAd?.setSlotId(adUnitId)
                nativeAd?.setAdListener(object : NativeAd.AdListener {
                    override fun onAdShown() {
                        dialog.onShowFromAdModule(adModel)
                    }

                    override fun onAdClicked() {
                        dialog.onClick(adModel)
                    }

                    override fun onAdFailedToLoad(errorCode: Int) {
                        CLog.e("onAdFailedToLoad : $errorCode")
                        dialog.onLoadFail(adModel)
                    }

                    override fun onAdLoaded(adView: NativeAdView?) {
                        CLog.d("onAdLoaded")
                        dialog.onLoaded(adModel)
                        // Storing the delivered view is what turns isReady true; the parameter is
                        // nullable, so a null view leaves the instance not ready.
                        nativeAdView = adView
                    }
                })
                nativeAd?.loadAd()
            } else {
                dialog.onLoadFail(adModel)
            }
        } else {
            dialog.onLoadFail(adModel)
        }
    }

    override fun showAd(container: ViewGroup, activity: Activity?) {
        CLog.d("show : ${isReady()}, ${nativeAdView?.isResourceLoaded}, ${nativeAdView?.iconImageView}")
        if (isReady()) {
            // Both close controls are looked up inside the ad view, and the safe calls skip any id
            // the inflated layout lacks; either one dismisses the dialog.
            nativeAdView?.findViewById<View>(R.id.ad_close)?.onThrottleClick {
                dialog.dismissAllowingStateLoss()
            }
            nativeAdView?.findViewById<View>(R.id.progress_close_btn)?.onThrottleClick {
                dialog.dismissAllowingStateLoss()
            }
            // -1 is MATCH_PARENT for both width and height, so the ad fills the container; nothing
            // is added when isReady is false.
            container.addView(nativeAdView, RelativeLayout.LayoutParams(-1, -1))
        }
    }

}
