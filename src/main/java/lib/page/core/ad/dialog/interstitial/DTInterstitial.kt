/*
 * Adapts the FairBid interstitial SDK to the BaseAdFull contract that AdFullDialog drives. loadAd
 * reads the app and unit ids from the keyset, starts the SDK, makes this instance the receiver in
 * the companion object, registers the one shared listener and requests the unit. Every SDK
 * callback goes to that shared listener, which forwards it to whichever instance `current` holds.
 * That instance then ignores events for any other placement id. showAd checks that the unit is
 * available before showing it, and cancel clears the routing only if this instance still owns it.
 */
package lib.page.core.ad.dialog.interstitial

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.fyber.FairBid
import com.fyber.fairbid.ads.ImpressionData
import com.fyber.fairbid.ads.Interstitial
import com.fyber.fairbid.ads.interstitial.InterstitialListener
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.lang.ref.WeakReference
import lib.page.core.ad.dialog.AdFullDialog
import lib.page.core.ad.dialog.BaseAdFull
import lib.page.core.util.CLog
import lib.page.core.util.FirebaseOpenAdConfig.KeysetModel

class DTInterstitial (
    private val context: Context,
    private val dialog: AdFullDialog
): BaseAdFull() {
    private companion object {
        private const val TAG = "DTInterstitial"

        // Instance that receives the callbacks of the SDK-wide interstitial listener
        private var current: WeakReference<DTInterstitial>? = null

        /**
         * A single listener object serves all instances, so a later loadAd only moves `current`.
         * onShow and onShowFailure discard impressionData and pass only the placement id on.
         */
        private val globalListener = object : InterstitialListener {
            override fun onAvailable(placementId: String) {
                current?.get()?.onAvailable2(placementId)
            }

            override fun onClick(placementId: String) {
                current?.get()?.onClick2(placementId)
            }

            override fun onHide(placementId: String) {
                current?.get()?.onHide2(placementId)
            }

            override fun onRequestStart(placementId: String, requestId: String) {
                current?.get()?.onRequestStart2(placementId, requestId)
            }

            override fun onShow(placementId: String, impressionData: ImpressionData) {
                current?.get()?.onShow2(placementId)
            }

            override fun onShowFailure(placementId: String, impressionData: ImpressionData) {
                current?.get()?.onShowFailure2(placementId)
            }

            override fun onUnavailable(placementId: String) {
                current?.get()?.onUnavailable2(placementId)
            }
        }
    }

    private var adConfig: KeysetModel? = null
    private var placementId: String? = null
    private var activity: Activity? = null
    private var adLoaded: Boolean = false

    override fun cancel() {
        CLog.v(TAG, "$this destroy")
        // Only the instance that is still registered clears the shared reference and the SDK
        // listener, so cancelling an older instance leaves a newer one's routing in place.
        if (current?.get() == this) {
            current?.clear()
            current = null
            Interstitial.setInterstitialListener(null)
        }
        // With placementId set to null, any later callback fails the id guard in every handler, so
        // a cancelled instance never calls the dialog again.
        this.adConfig = null
        this.adLoaded = false
        this.placementId = null
        this.activity = null
    }

    override fun isReady(): Boolean {
        // Short-circuit order matters: adLoaded becomes true only in onAvailable2, and the null
        // check comes before `!!`, so the SDK is queried only with a set id. After cancel this
        // returns false without calling the SDK.
        return (adLoaded && placementId != null && Interstitial.isAvailable(placementId!!))
    }

    override fun loadAd(adModel: KeysetModel) {
        // A missing key casts to null. A null or empty value for either id fails at once with the
        // model, and no field is set.
        val appId = adModel.keySet["dt_app_id"] as String?
        val unitId = adModel.keySet["dt_interstitial_unit_id"] as String?
        if (appId.isNullOrEmpty() || unitId.isNullOrEmpty()) {
            CLog.d(TAG, "AppId or UnitId Error")
            dialog.onLoadFail(adModel)
            return
        }
        // Both fields are set before the request so the handlers' guards can match callbacks from
        // it. Example: with unit "A" loaded, onAvailable("B") is ignored.
        this.adConfig = adModel
        this.placementId = unitId

        // Order: start the SDK, claim `current`, register the listener, then request, so
        // availability for this request reaches this instance. Any exception reports failure with
        // the model, even if `current` already points here.
        try {
            FairBid.start(appId, context)
            current = WeakReference(this)
            Interstitial.setInterstitialListener(globalListener)
            Interstitial.request(unitId)
            Interstitial.disableAutoRequesting(unitId);
            CLog.v("$this request Ad")
        } catch (e: Exception) {
            CLog.e(TAG, "load error: ${e.message}")
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
            dialog.onLoadFail(adModel)
        }
    }

    override fun showAd(container: ViewGroup, activity: Activity?) {
        try {
            CLog.v(TAG, "$this show: placementId=$placementId, activity=$activity")
            // An unusable activity only logs and returns; the dialog gets no callback.
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                CLog.e(TAG, "Activity is not available")
                return
            }
            this.activity = activity

            // With no id (never loaded, or cancelled) nothing happens. If the unit is unavailable,
            // this only logs.
            placementId?.let { id ->
                if (Interstitial.isAvailable(id)) {
                    Interstitial.show(id, activity)
                } else {
                    CLog.e(TAG, "Interstitial not available")
                }
            }
        } catch (e: Exception) {
            CLog.e(TAG, "show error: ${e.message}")
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }


    private fun onAvailable2(placementId: String) {
        if (this.placementId != placementId) return
        CLog.v(TAG, "$this onAvailable: $placementId")
        // Setting adLoaded is what lets isReady pass, provided the SDK also still reports the unit
        // available.
        adLoaded = true
        adConfig?.let {
            dialog.onLoaded(it)
        } ?: run {
            dialog.onLoadFail()
        }
    }

    private fun onClick2(placementId: String) {
        if (this.placementId != placementId) return
        CLog.v(TAG, "$this onClick: $placementId")
        adConfig?.let {
            dialog.onClick(it)
        }
    }

    private fun onHide2(placementId: String) {
        if (this.placementId != placementId) return
        CLog.v(TAG, "onHide: $placementId")
        // Hide means the ad was closed, so the dialog is dismissed; allowing state loss avoids a
        // failure if the host has already saved its state.
        dialog.dismissAllowingStateLoss()
    }

    private fun onRequestStart2(placementId: String, requestId: String) {
        if (this.placementId != placementId) return
        CLog.v(TAG, "$this onRequestStart: $placementId, requestId: $requestId")
    }

    private fun onShow2(placementId: String) {
        if (this.placementId != placementId) return
        CLog.v(TAG, "$this onShow: $placementId")
    }

    private fun onShowFailure2(placementId: String) {
        if (this.placementId != placementId) return
        CLog.v(TAG, "$this onShowFailure: $placementId")
        // A failed show is reported to the dialog as a load failure for this model.
        adConfig?.let {
            dialog.onLoadFail(it)
        }
    }

    private fun onUnavailable2(placementId: String) {
        if (this.placementId != placementId) return
        CLog.v(TAG, "$this onUnavailable: $placementId")
        adConfig?.let {
            dialog.onLoadFail(it)
        } ?: run {
            dialog.onLoadFail()
        }
    }

}
