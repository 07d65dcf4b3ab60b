/*
 * Shows an AdPie banner AdView as a full-screen ad inside an AdDialog. load reads media_id and
 * unit_id from the keyset, starts the SDK, inflates the layout, sets the slot, wires both close
 * buttons to dismiss the dialog, and requests the ad. The banner listener reports the result to
 * the dialog, and loaded turns true only on success. show must follow load, because binding is
 * null until load inflates it.
 */
package lib.page.core.ad.interstitial

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.gomfactory.adpie.sdk.AdPieSDK
import com.gomfactory.adpie.sdk.AdView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import lib.page.core.BaseActivity2
import lib.page.core.ad.interstitial.nativefull.BaseNativeAd
import lib.page.core.databinding.LayoutAdpieBannerFullBinding
import lib.page.core.util.CLog
import lib.page.core.util.FirebaseOpenAdConfig
import lib.page.core.util.ViewExtensions.onThrottleClick

class AdpieBannerFull(
    context: BaseActivity2, dialog: AdDialog, progressMax: Long, traffic: String?
) : BaseNativeAd(context, dialog, progressMax, traffic) {

    var mediaId = "57342d1b7174ea39844cac10"
    var unitId = "57342e0d7174ea39844cac13"

    var binding: LayoutAdpieBannerFullBinding? = null

    /**
     * A missing or null key makes the safe cast yield null and takes the failure branch; a
     * non-String value throws ClassCastException.
     */
    override fun load(adModel: FirebaseOpenAdConfig.KeysetModel) {
        CLog.d("init Start : $adModel ${adModel.keySet["media_id"]}, ${adModel.keySet["unit_id"]}")
        (adModel.keySet["media_id"] as String?)?.let {
            AdPieSDK.getInstance()
                .initialize(context, it)

            // The layout is inflated only when media_id is present, so without one binding stays
            // null.
            binding =
                LayoutAdpieBannerFullBinding.inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
        } ?: run {
            CLog.d("MediaID Error")
            dialog.onLoadFail(adModel)
            // Returns from load, so no listener is set and no request is made.
            return
        }
        (adModel.keySet["unit_id"] as String?)?.let {
            //slot id 셋팅
            binding?.banner?.setSlotId(it)
        } ?: run {
            // binding is already inflated here, but the dialog is still told the load failed.
            CLog.d("Unit ID Error")
            dialog.onLoadFail(adModel)
            return
        }

        //광고 삭제 버튼 Click
        binding?.adClose?.onThrottleClick {
            dialog.dismissAllowingStateLoss()
        }
        //progress 광고 삭제 버튼 Click
        binding?.progressCloseBtn?.onThrottleClick {
            dialog.dismissAllowingStateLoss()
        }

        binding?.banner?.setAdListener(object : AdView.AdListener {
            override fun onAdFailedToLoad(errorCode: Int) {
                CLog.d("onAdFailedToLoad : $errorCode")
                dialog.onLoadFail(adModel)
            }

            // The dialog is told before loaded becomes true, so isLoaded still returns false
            // during onLoaded.
            override fun onAdLoaded() {
                dialog.onLoaded()
                loaded = true
            }

            override fun onAdClicked() {
            }
        })

        // 광고 정보 요청
        binding?.banner?.load()
    }

    override fun loadAndShow(adModel: FirebaseOpenAdConfig.KeysetModel, container: ViewGroup) {
    }

    override fun show(container: ViewGroup) {
        try {
            // A view that already has a parent cannot be added again, so the root is detached
            // first; removeAllViews also clears any other children of that parent.
            val parent = (binding?.root?.parent as ViewGroup?)
            if (parent != null) {
                parent.removeAllViews()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        CLog.e("show adpieMrec Full")
        // -1 is MATCH_PARENT, so the ad fills the container in both directions.
        container.addView(binding?.root, RelativeLayout.LayoutParams(-1, -1))
    }

    override fun destroy() {
        CLog.d("Destory")
        // Releases only the banner; binding keeps its reference.
        binding?.banner?.destroy()
    }

    /**
     * Set only by the banner's onAdLoaded, so it stays false after a failed or missing load.
     */
    var loaded: Boolean = false

    override fun isLoaded(): Boolean {
        return loaded
    }
}
