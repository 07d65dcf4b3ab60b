/*
 * Shows an AdPie banner inside a full-screen ad dialog. loadAd reads the media and unit ids from
 * the keyset, initializes the SDK, inflates the layout and starts the banner load. The load result
 * is reported back to the AdFullDialog through the listener. showAd then moves the inflated root
 * into the caller's container, and cancel destroys the banner. loadAd has to run before showAd,
 * because binding stays null until then.
 */
package lib.page.core.ad.dialog.banner

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.gomfactory.adpie.sdk.AdPieSDK
import com.gomfactory.adpie.sdk.AdView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import lib.page.core.ad.dialog.AdFullDialog
import lib.page.core.ad.dialog.BaseAdFull
import lib.page.core.databinding.LayoutAdpieBannerFullBinding
import lib.page.core.util.CLog
import lib.page.core.util.FirebaseOpenAdConfig
import lib.page.core.util.ViewExtensions.onThrottleClick

class AdpieBannerFull(private val context: Context, val dialog: AdFullDialog) : BaseAdFull() {
    /**
     * Set to true only in onAdLoaded, and isReady returns it.
     */
    var loaded = false
    private var mediaId: String? = "ADPIE_MEDIA_ID_PLACEHOLDER"
    private var unitId: String? = "ADPIE_UNIT_ID_PLACEHOLDER"

    /**
     * Filled by loadAd once a media id is present; cancel and showAd reach it through safe calls.
     */
    private var binding: LayoutAdpieBannerFullBinding? = null

    override fun cancel() {
        CLog.d("Destory")
        binding?.banner?.destroy()
    }

    override fun isReady(): Boolean {
        return loaded
    }

    override fun loadAd(adModel: FirebaseOpenAdConfig.KeysetModel) {
        CLog.d("init Start : " + adModel + " " + adModel.keySet["media_id"] + ", " + adModel.keySet["unit_id"])
        // If media_id, or unit_id below, is missing, loadAd calls dialog.onLoadFail and starts no
        // load.
        val mediaId = adModel.keySet["media_id"] as String?
        if (mediaId != null) {
            AdPieSDK.getInstance().initialize(context, mediaId)
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Inflated with no parent; showAd attaches the root later.
            binding = LayoutAdpieBannerFullBinding.inflate(inflater)
            val unitId = adModel.keySet["unit_id"] as String?
            if (unitId != null) {
                binding?.banner?.setSlotId(unitId)

                // Both close controls dismiss with state loss allowed, so they still work after
                // the host has saved its state.
                binding?.adClose?.onThrottleClick {
                    dialog.dismissAllowingStateLoss()
                }

                binding?.progressCloseBtn?.onThrottleClick {
                    dialog.dismissAllowingStateLoss()
                }

                binding?.banner?.setAdListener(object : AdView.AdListener {
                    override fun onAdLoaded() {
                        // Tells the dialog first, then sets the readiness flag.
                        dialog.onLoaded(adModel)
                        loaded = true
                    }

                    override fun onAdFailedToLoad(errorCode: Int) {
                        CLog.d("onAdFailedToLoad : " + errorCode)
                        dialog.onLoadFail(adModel)
                    }

                    override fun onAdClicked() {
                        dialog.onClick(adModel)
                    }
                })
                binding?.banner?.load()

            } else {
                CLog.d("Unit ID Error")
                dialog.onLoadFail(adModel)
            }
        } else {
            CLog.d("MediaID Error")
            dialog.onLoadFail(adModel)
        }
    }

    override fun showAd(container: ViewGroup, activity: Activity?) {
        try {
            (binding?.root?.parent as ViewGroup?)?.removeAllViews()
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        CLog.e("show adpieMrec Full")
        container.addView(binding?.root, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
    }
}
