/*
 * Loads a Mintegral native ad through a bid and presents it in a full-screen ad dialog. loadAd
 * needs four keys and initializes the SDK. On init success a BidManager requests a bid, and its
 * token goes to loadBid, which builds an MBBidNativeHandler and calls bidLoad. When campaigns
 * arrive, renderCampaigns builds the view from the first one, registers it for clicks and stores
 * its root in adView, whose being non-null is what isReady and showAd check. A failure at any step
 * reports onLoadFail, clicks go to onClick and impressions go to onShowFromAdModule.
 */
package lib.page.core.ad.dialog.nativefull

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.mbridge.msdk.mbbid.out.BidListennning
import com.mbridge.msdk.mbbid.out.BidManager
import com.mbridge.msdk.mbbid.out.BidResponsed
import com.mbridge.msdk.out.Campaign
import com.mbridge.msdk.out.MBBidNativeHandler
import com.mbridge.msdk.out.MBridgeSDKFactory
import com.mbridge.msdk.out.NativeListener
import com.mbridge.msdk.out.SDKInitStatusListener

import lib.page.core.ad.dialog.AdFullDialog
import lib.page.core.ad.dialog.BaseAdFull
import lib.page.core.databinding.LayoutMintegralNativeFullBinding
import lib.page.core.util.CLog
import lib.page.core.util.FirebaseOpenAdConfig
import lib.page.core.util.ViewExtensions.onThrottleClick

class NativeMintegralFull(
    private val context: Context,
    val dialog: AdFullDialog,
) : BaseAdFull() {
    /**
     * Created in loadBid and used by renderCampaigns to register views; cancel releases it.
     */
    private var bidHandler: MBBidNativeHandler? = null
    /**
     * Root of the inflated layout, set only after a campaign has rendered; non-null means ready.
     */
    private var adView: View? = null

    override fun cancel() {
        bidHandler?.bidRelease()
        adView = null
        bidHandler = null
    }

    override fun isReady(): Boolean {
        return adView != null
    }

    override fun loadAd(adModel: FirebaseOpenAdConfig.KeysetModel) {
        // Each missing key reports onLoadFail once and returns, so later keys are not checked.
        val appId = adModel.keySet["app_id"] as String? ?: run {
            dialog.onLoadFail(adModel)
            return
        }
        val appKey = adModel.keySet["app_key"] as String? ?: run {
            dialog.onLoadFail(adModel)
            return
        }
        val placementId = adModel.keySet["placement_id"] as String? ?: run {
            dialog.onLoadFail(adModel)
            return
        }
        val unitId = adModel.keySet["unit_id"] as String? ?: run {
            dialog.onLoadFail(adModel)
            return
        }

        val sdk = MBridgeSDKFactory.getMBridgeSDK()
        sdk.init(
            sdk.getMBConfigurationMap(appId, appKey),
            context,
            object : SDKInitStatusListener {
                override fun onInitFail(errorMsg: String) {
                    CLog.e("SDKInitStatusInitFail", errorMsg)
                    dialog.onLoadFail(adModel)
                }

                override fun onInitSuccess() {
                    CLog.e("SDKInitStatus", "onInitSuccess")

                    val bid = BidManager(placementId, unitId)
                    bid.setBidListener(object : BidListennning {
                        override fun onFailed(msg: String?) {
                            CLog.e("bidFailed : $msg")
                            dialog.onLoadFail(adModel)
                        }

                        override fun onSuccessed(res: BidResponsed?) {
                            // The token may be null here; loadBid turns that into a load failure.
                            loadBid(adModel, res?.bidToken, placementId, unitId)
                        }
                    })
                    bid.bid()
                }
            }
        )
    }

    override fun showAd(container: ViewGroup, activity: Activity?) {
        if (isReady()) {
            // Both -1 values are MATCH_PARENT, so the ad view fills the container.
            adView?.let { container.addView(it, RelativeLayout.LayoutParams(-1, -1)) }
        } else {
            dialog.dismissAllowingStateLoss()
        }
    }

    fun loadBid(
        adModel: FirebaseOpenAdConfig.KeysetModel,
        bidToken: String?,
        placementId: String,
        unitId: String
    ) {
        // A missing token fails the load before any handler is created.
        if (bidToken == null) {
            dialog.onLoadFail(adModel)
            return
        }

        val props = MBBidNativeHandler.getNativeProperties(placementId, unitId)

        bidHandler = MBBidNativeHandler(props, context).apply {
            setAdListener(object : NativeListener.NativeAdListener {
                override fun onAdLoadError(error: String?) {
                    CLog.e("onAdLoadError : $error")
                    dialog.onLoadFail(adModel)
                }

                override fun onAdLoaded(campaignArr: MutableList<Campaign>?, template: Int) {
                    renderCampaigns(adModel, campaignArr, template)
                }

                override fun onAdClick(campaign: Campaign?) {
                    dialog.onClick(adModel)
                }

                override fun onAdFramesLoaded(frameArr: MutableList<Campaign>?) {}

                override fun onLoggingImpression(adSourceType: Int) {
                    dialog.onShowFromAdModule(adModel)
                }
            })
        }

        // bidLoad returns Unit, so the fallback runs only when bidHandler is null at this point.
        bidHandler?.bidLoad(bidToken) ?: dialog.onLoadFail(adModel)
    }

    private fun renderCampaigns(
        adModel: FirebaseOpenAdConfig.KeysetModel,
        campaignArr: MutableList<Campaign>?,
        template: Int
    ) {
        // A null or empty list fails the load; otherwise only index 0 is used, so with three
        // campaigns the second and third are ignored.
        if (!campaignArr.isNullOrEmpty()) {
            val unitCampaign = campaignArr[0]

            val videoLength = unitCampaign.videoLength

            val fullMintegralMediaBinding =
                LayoutMintegralNativeFullBinding.inflate(LayoutInflater.from(context), null, false)

            val choice = fullMintegralMediaBinding.customChoice

            CLog.d("h&w: " + unitCampaign.adchoiceSizeHeight + "/" + unitCampaign.adchoiceSizeWidth)

            choice.setCampaign(unitCampaign)

            val mediaView = fullMintegralMediaBinding.customMedia
            mediaView.setNativeAd(unitCampaign)

            // The icon is loaded, and the first registerView call runs, only when the campaign has
            // a non-empty imageUrl.
            if (!TextUtils.isEmpty(unitCampaign.imageUrl)) {
                Glide.with(context)
                    .load(unitCampaign.imageUrl)
                    .into(fullMintegralMediaBinding.imgIcon)

                bidHandler?.registerView(fullMintegralMediaBinding.root, unitCampaign)
            }

            fullMintegralMediaBinding.textTitle.text = unitCampaign.appName
            // Root, title and description become the click targets passed to the handler.
            val clickViews: MutableList<View> = ArrayList()
            clickViews.add(fullMintegralMediaBinding.root)
            clickViews.add(fullMintegralMediaBinding.textTitle)
            clickViews.add(fullMintegralMediaBinding.textDesc)
            bidHandler?.registerView(fullMintegralMediaBinding.root, clickViews, unitCampaign)
            // adView is set before dialog.onLoaded, so isReady is already true when the dialog
            // reacts.
            adView = fullMintegralMediaBinding.root

            CLog.d("register finish: ")

            dialog.onLoaded(adModel)

            // The close button dismisses the dialog; it is wired only after onLoaded has been
            // reported.
            fullMintegralMediaBinding.btnClose.onThrottleClick {
                dialog.dismissAllowingStateLoss()
            }
        } else {
            dialog.onLoadFail(adModel)
        }
    }
}
