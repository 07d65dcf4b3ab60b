/*
 * Loads a Transition-type AdFit popup ad and shows it as a dialog fragment, reporting results to
 * an AdFullDialog. loadAd stores the keyset, creates a loader for the unit id, and declines to
 * load while that loader is already loading or blocked by its request policy; the loaded ad is
 * kept in loadedAd, which is all isReady checks. showAd needs an AppCompatActivity: it registers a
 * fragment result listener under "request_popup_ad" on that activity's fragment manager and then
 * shows the fragment. Popup events come back as bundles to handleEvent, and cancel drops every
 * reference, so a later show only logs.
 */
package lib.page.core.ad.dialog.interstitial

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.kakao.adfit.ads.popup.AdFitPopupAd
import com.kakao.adfit.ads.popup.AdFitPopupAdDialogFragment
import com.kakao.adfit.ads.popup.AdFitPopupAdLoader
import com.kakao.adfit.ads.popup.AdFitPopupAdRequest

import lib.page.core.ad.dialog.AdFullDialog
import lib.page.core.ad.dialog.BaseAdFull
import lib.page.core.util.CLog
import lib.page.core.util.FirebaseOpenAdConfig.KeysetModel

/**
 * 카카오 Interstitial
 */
class AdFitInterstitial(
    private val context: Context,
    val dialog: AdFullDialog,
) : BaseAdFull() {

    /**
     * Replaced by a new loader on every loadAd call.
     */
    private var loader: AdFitPopupAdLoader? = null
    private var loadedAd: AdFitPopupAd? = null
    /**
     * Set before loading so the load listener can report with it; after cancel clears it, a
     * callback falls back to the argument-less onLoadFail.
     */
    private var keysetModel: KeysetModel? = null
    private var fragmentManager: FragmentManager? = null


    override fun isReady(): Boolean {
        return loadedAd != null
    }

    /**
     * Only drops references and makes no call on the loader, so a listener callback that arrives
     * later still runs.
     */
    override fun cancel() {
        CLog.v(TAG, "destroy :$this")
        loader = null
        loadedAd = null
        keysetModel = null
        fragmentManager = null
    }

    override fun loadAd(adModel: KeysetModel) {
        val unitId = adModel.keySet["ad_unit_id"] as String?
        if (unitId.isNullOrEmpty()) {
            CLog.d(TAG, "UnitId Error")
            dialog.onLoadFail(adModel)
            return
        }
        keysetModel = adModel


        try {
            // Creation may return null or throw; both cases end in onLoadFail with the model
            // passed in.
            loader = AdFitPopupAdLoader.create(context, unitId)

            if (loader == null) {
                dialog.onLoadFail(adModel)
                return
            }
            val ldr = loader!!
            if (ldr.isLoading) {
                CLog.d(TAG, "Already loading")
                dialog.onLoadFail(adModel)
                return
            }
            if (ldr.isBlockedByRequestPolicy) {
                CLog.d(TAG, "Blocked by request policy")
                dialog.onLoadFail(adModel)
                return
            }

            // The Transition type is requested on every load; no other popup type is used here.
            val req = AdFitPopupAdRequest.build(AdFitPopupAd.Type.Transition)
            ldr.loadAd(req, object : AdFitPopupAdLoader.OnAdLoadListener {
                override fun onAdLoadError(errorCode: Int) {
                    CLog.v(TAG, "onAdLoadError: $errorCode")
                    keysetModel?.let {
                        dialog.onLoadFail(it)
                    } ?: run {
                        dialog.onLoadFail()
                    }
                }

                // The ad is kept for showAd, and isReady turns true from this point.
                override fun onAdLoaded(ad: AdFitPopupAd) {
                    CLog.v(TAG, "onAdLoaded")
                    loadedAd = ad
                    keysetModel?.let {
                        dialog.onLoaded(it)
                    } ?: run {
                        dialog.onLoadFail()
                    }
                }
            })
        } catch (e: Exception) {
            CLog.e(TAG, "load error: ${e.message}")
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
            dialog.onLoadFail(adModel)
            return
        }
    }

    /**
     * Unlike load failures, each early return and caught exception here only logs and leaves the
     * dialog as it is.
     */
    override fun showAd(container: ViewGroup, activity: Activity?) {
        try {
            CLog.v(TAG, "show: loadedAd=${loadedAd}, activity=${activity}")
            if (loadedAd == null) {
                CLog.e(TAG, "loadedAd is null")
                return
            }


            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                CLog.e(TAG, "Activity is not available")
                return
            }

            // The popup fragment needs a support FragmentManager, which only AppCompatActivity
            // provides.
            val act = activity as? AppCompatActivity
            if (act == null) {
                CLog.e(TAG, "Activity is not AppCompatActivity")
                return
            }

            fragmentManager = act.supportFragmentManager
            // The listener is tied to the activity's lifecycle; registering again under the same
            // key replaces the earlier listener, so repeated shows do not stack handlers.
            fragmentManager?.setFragmentResultListener(
                "request_popup_ad", // 이벤트를 식별하기 위한 key
                act
            ) { _, bundle ->
                handleEvent(bundle)
            }

            // loadedAd was checked for null above, so the assertion holds unless cancel runs in
            // between.
            AdFitPopupAdDialogFragment(loadedAd!!).show(
                act.supportFragmentManager,
                "AdFitPopupAdDialogFragment"
            )
        } catch (e: Exception) {
            CLog.e(TAG, "show error: ${e.message}")
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    // 광고 이벤트 수신
    fun handleEvent(bundle: Bundle) {
        // Dismissal, today-dismissal and cancel all close the dialog, a click is forwarded with
        // the keyset, and any other or missing event type is ignored.
        when (bundle.getString("popup_ad_event_type")) {
            "event_popup_dismissed" -> {
                CLog.v(TAG, "EVENT_POPUP_DISMISSED")
                dialog.dismissAllowingStateLoss()
            }
            "event_ad_clicked" -> {
                CLog.v(TAG, "EVENT_AD_CLICKED")
                keysetModel?.let {
                    dialog.onClick(it)
                }
            }
            "event_today_dismissed" -> {
                CLog.v(TAG, "EVENT_TODAY_DISMISSED")
                dialog.dismissAllowingStateLoss()
            }
            "event_popup_canceled" -> {
                CLog.v(TAG, "EVENT_POPUP_CANCELED")
                dialog.dismissAllowingStateLoss()
            }
        }
    }

    private companion object {
        private const val TAG = "AdFitInterstitial"
    }
}
