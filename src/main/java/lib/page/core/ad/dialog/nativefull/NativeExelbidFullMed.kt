/*
 * Runs an ExelBid mediation order to fill a full-screen native card for AdFullDialog. loadAd
 * checks the ad unit and asks ExelBid for the order, then hands the result to loadNext. loadNext
 * takes one entry at a time: null ends in failure, EXELBID goes to loadNative, and any other type
 * is skipped. loadNative inflates a new card, builds the native ad with a binder rooted at the
 * card's content, and loads it. A failure destroys that ad and returns to loadNext with the same
 * order, and a success calls show() and reports the load. showAd attaches the card when ready, and
 * cancel destroys the ad and drops the card.
 */
package lib.page.core.ad.dialog.nativefull

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.onnuridmc.exelbid.ExelBid
import com.onnuridmc.exelbid.ExelBidNative
import com.onnuridmc.exelbid.common.ExelBidError
import com.onnuridmc.exelbid.common.NativeViewBinder
import com.onnuridmc.exelbid.common.OnAdNativeListener
import com.onnuridmc.exelbid.common.OnMediationOrderResultListener
import com.onnuridmc.exelbid.lib.ads.mediation.MediationOrderResult
import com.onnuridmc.exelbid.lib.ads.mediation.MediationType
import lib.page.core.R
import lib.page.core.ad.dialog.AdFullDialog
import lib.page.core.ad.dialog.BaseAdFull
import lib.page.core.databinding.LayoutNativeFullCommonBinding
import lib.page.core.util.CLog
import lib.page.core.util.FirebaseOpenAdConfig
import lib.page.core.util.ViewExtensions.onThrottleClick

/**
 * ExelBid native ad under ExelBid mediation for the full-screen dialog (keyset keys "ad_unit_id"
 * and "mediation_unit_id", which defaults to the ad unit). The mediation order is walked in turn;
 * the ExelBid entry loads the native ad, networks without a native ad here are passed over, and the
 * load fails when the order runs out. The ad is bound into the card when it loads.
 */
class NativeExelbidFullMed(
    private val context: Context,
    private val dialog: AdFullDialog
) : BaseAdFull() {
    /**
     * Replaced each time loadNative runs, so after a failed attempt the next entry gets a fresh
     * card.
     */
    private var binding: LayoutNativeFullCommonBinding? = null
    private var nativeAd: ExelBidNative? = null
    /**
     * Set in onLoaded; it is not cleared when a later entry is tried.
     */
    private var loaded = false

    override fun cancel() {
        CLog.d(TAG, "destroy")
        nativeAd?.destroy()
        nativeAd = null
        binding = null
    }

    /**
     * Both are needed. onFailed clears nativeAd, so a failed attempt never reads as ready.
     */
    override fun isReady(): Boolean = loaded && nativeAd != null

    override fun loadAd(adModel: FirebaseOpenAdConfig.KeysetModel) {
        val adUnitId = adModel.keySet["ad_unit_id"]
        if (adUnitId.isNullOrEmpty()) {
            dialog.onLoadFail(adModel)
            return
        }
        // Only a missing key falls back. For example, a keyset with only ad_unit_id "A" requests
        // the mediation data for "A".
        val mediationUnitId = adModel.keySet["mediation_unit_id"] ?: adUnitId
        // The list of mediation types passed in holds only EXELBID.
        ExelBid.getMediationData(context, mediationUnitId, arrayListOf(MediationType.EXELBID), object : OnMediationOrderResultListener {
            override fun onMediationOrderResult(result: MediationOrderResult) {
                loadNext(adModel, adUnitId, result)
            }

            override fun onMediationFail(errorCode: Int, errorMessage: String?) {
                CLog.e(TAG, "onMediationFail : $errorCode $errorMessage")
                dialog.onLoadFail(adModel)
            }
        })
    }

    private fun loadNext(adModel: FirebaseOpenAdConfig.KeysetModel, adUnitId: String, order: MediationOrderResult) {
        // poll gives the next entry or null when none is left. For example, with the order [other,
        // EXELBID], the first call skips "other", the second loads ExelBid, and if that fails a
        // third poll returns null and onLoadFail is sent.
        when (order.poll()) {
            null -> dialog.onLoadFail(adModel)
            MediationType.EXELBID -> loadNative(adModel, adUnitId, order)
            else -> loadNext(adModel, adUnitId, order)
        }
    }

    private fun loadNative(adModel: FirebaseOpenAdConfig.KeysetModel, adUnitId: String, order: MediationOrderResult) {
        // A new card is inflated for each attempt, with both close buttons dismissing the dialog.
        val b = LayoutNativeFullCommonBinding.inflate(LayoutInflater.from(context), null, false)
        b.adClose.onThrottleClick { dialog.dismissAllowingStateLoss() }
        b.progressCloseBtn.onThrottleClick { dialog.dismissAllowingStateLoss() }
        binding = b
        val ad = ExelBidNative(context, adUnitId, object : OnAdNativeListener {
            override fun onLoaded() {
                CLog.d(TAG, "onLoaded")
                loaded = true
                // show() fills the card through the binder set below and is called on the stored
                // field.
                nativeAd?.show()
                dialog.onLoaded(adModel)
            }

            override fun onFailed(error: ExelBidError?) {
                CLog.e(TAG, "onFailed : $error")
                // The failed ad is destroyed and cleared before the next entry is tried, so cancel
                // will not destroy it again.
                nativeAd?.destroy()
                nativeAd = null
                // The same order object is passed on, so the walk resumes after the entry that
                // failed.
                loadNext(adModel, adUnitId, order)
            }

            override fun onShow() {
                dialog.onShowFromAdModule(adModel)
            }

            override fun onClick() {
                dialog.onClick(adModel)
            }
        })
        // The ad is stored before loadAd so that onLoaded can reach it through the field.
        nativeAd = ad
        ad.setNativeViewBinder(
            NativeViewBinder.Builder(b.adContent)
                .mainImageId(R.id.img_main)
                .callToActionButtonId(R.id.btn_cta)
                .titleTextViewId(R.id.text_title)
                .textTextViewId(R.id.text_desc)
                .iconImageId(R.id.img_icon)
                .build()
        )
        ad.loadAd()
    }

    override fun showAd(container: ViewGroup, activity: Activity?) {
        val root = binding?.root
        if (isReady() && root != null) {
            (root.parent as ViewGroup?)?.removeView(root)
            // Both -1 values are MATCH_PARENT, so the card fills the container.
            container.addView(root, RelativeLayout.LayoutParams(-1, -1))
        } else {
            // A show without a ready ad reports onLoadFail without a model.
            dialog.onLoadFail()
        }
    }

    private companion object {
        private const val TAG = "NativeExelbidFullMed"
    }
}
