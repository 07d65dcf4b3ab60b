/*
 * Loads a native ad from the Lorrera SDK into an inflated full-screen layout and shows it inside
 * the host dialog. loadAd reads the unit id from the keyset and inflates the binding. It then
 * wires both close buttons to dismiss the dialog and builds the SDK view, whose callback reports
 * load results and clicks back to the dialog. showAd then moves the inflated root into a caller's
 * container, so loadAd must run first. cancel clears both references, which makes isReady false.
 */
package lib.page.core.ad.dialog.nativefull

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.lorrera.sdk.LorreraNativeAdView
import com.lorrera.sdk.callback.iBannerCallback

import lib.page.core.R
import lib.page.core.ad.dialog.AdFullDialog
import lib.page.core.ad.dialog.BaseAdFull
import lib.page.core.databinding.LayoutLorreraNativeFullBinding
import lib.page.core.util.CLog
import lib.page.core.util.EventLogger
import lib.page.core.util.FirebaseOpenAdConfig
import lib.page.core.util.ViewExtensions.onThrottleClick

class NativeLorreraFull(
    val context: Context,
    val dialog: AdFullDialog,
): BaseAdFull() {
    /**
     * Holds the inflated layout between loadAd and showAd; null before loading and after cancel.
     */
    var binding: LayoutLorreraNativeFullBinding? = null
    var nativeAdView: LorreraNativeAdView? = null

    override fun cancel() {
        CLog.w("NativeMobonFull", "NativeMobonFull Destroy")
        binding = null
        nativeAdView = null
    }

    override fun isReady(): Boolean {
        // Becomes true as soon as the SDK view is constructed, before the load callback has
        // reported success.
        return nativeAdView != null
    }

    override fun loadAd(adModel: FirebaseOpenAdConfig.KeysetModel) {
        CLog.e("NativeMobonFull", "NativeMobonFull Init : $adModel")

        // The nullable cast gives null when the key is absent, so a missing or blank id fails the
        // load before anything is inflated.
        val unitId = adModel.keySet["lorrera_native_unit_id"] as String?
        if (unitId.isNullOrBlank()) {
            CLog.v("No AdKey - unitId: $unitId")
            dialog.onLoadFail(adModel)
            return
        }

        // Inflated without a parent so showAd can attach the root to whatever container it is
        // given.
        binding = LayoutLorreraNativeFullBinding.inflate(LayoutInflater.from(context),null,false)

        binding?.progressCloseBtn?.onThrottleClick {
            dialog.dismissAllowingStateLoss()
        }

        binding?.adClose?.onThrottleClick {
            dialog.dismissAllowingStateLoss()
        }

        try {
            nativeAdView = LorreraNativeAdView(
                context,
                unitId,
                binding?.viewRoot,
                R.layout.layout_lorrera_native_full,
                R.id.mediaContainerView,
                R.id.imageViewAD,
                R.id.imageViewLogo,
                R.id.textViewTitle,
                R.id.textViewDesc,
                R.id.buttonGo,
                R.id.infoViewLayout,
                R.id.imageViewInfo,
            )
            nativeAdView?.setUnitId(unitId)
            nativeAdView?.setAdListener(object : iBannerCallback {
                // The SDK reports both outcomes through this one callback; the load flag picks
                // which dialog hook fires.
                override fun onLoadedAdInfo(load: Boolean, info: String?) {
                    if (load) {
                        dialog.onLoaded(adModel)
                    } else {
                        dialog.onLoadFail(adModel)
                    }
                }

                override fun onAdClicked() {
                    dialog.onClick(adModel)
                }
            })
            nativeAdView?.loadAd()
        } catch (e: Exception) {
            // Any exception while building or loading the view is logged, sent as an event and
            // reported to the dialog as a load failure.
            CLog.e("NativeMobonFull", "SDK init error: ${e.message}")
            EventLogger.sendEventLog("fail_mobon_native", e.message?:"init_error")
            dialog.onLoadFail(adModel)
        }
    }

    override fun showAd(root: ViewGroup, activity: Activity?) {
        if (isReady()) {
            try {
                (binding?.root?.parent as ViewGroup?)?.removeAllViews()
                // Clears any earlier parent first, because addView throws when the child already
                // has one.
                root.addView(binding?.root, RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                ))
            } catch (e: Exception) {
                // If attaching fails, the error is recorded and the dialog closes instead of
                // showing an empty ad.
                e.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(e)
                dialog.dismissAllowingStateLoss()
            }
        } else {
            // Called before the SDK view exists, the dialog is told the load failed.
            dialog.onLoadFail()
        }
    }
}
