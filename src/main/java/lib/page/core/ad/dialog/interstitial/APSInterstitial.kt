/*
 * Loads and shows an APS SDK interstitial on behalf of an AdFullDialog, and reports each outcome
 * back to that dialog. loadAd registers the app, sends a bid request for the slot, and on success
 * builds a DTBAdInterstitial with this object as its listener, then fetches the ad from the
 * response's rendering bundle. The SDK then answers through onAdLoaded or onAdFailed, and isReady
 * turns true only after onAdLoaded. showAd is meant to follow a successful load; the open, click
 * and close callbacks are forwarded to the dialog, and close dismisses it.
 */
package lib.page.core.ad.dialog.interstitial

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import com.amazon.device.ads.AdError
import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdInterstitial
import com.amazon.device.ads.DTBAdInterstitialListener
import com.amazon.device.ads.DTBAdNetwork
import com.amazon.device.ads.DTBAdNetworkInfo
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import com.amazon.device.ads.MRAIDPolicy
import com.amazon.device.ads.SDKUtilities
import com.gomfactory.adpie.sdk.AdPieSDK
import com.google.firebase.crashlytics.FirebaseCrashlytics

import lib.page.core.BaseApplication
import lib.page.core.ad.dialog.AdFullDialog
import lib.page.core.ad.dialog.BaseAdFull
import lib.page.core.util.CLog
import lib.page.core.util.FirebaseOpenAdConfig.KeysetModel

class APSInterstitial(
    val context: Context,
    val dialog: AdFullDialog,
) : BaseAdFull(), DTBAdInterstitialListener {
    /**
     * Created only in the bid success callback and cleared by cancel, so a null here means no
     * successful bid since the last cancel.
     */
    var interstitial: DTBAdInterstitial? = null
    private var request: DTBAdRequest? = null
    /**
     * Set only in onAdLoaded and never reset here; isReady still turns false after cancel because
     * it also needs interstitial.
     */
    private var isLoaded: Boolean = false
    /**
     * Stored only when the bid succeeds, so listener callbacks fall back to the argument-less
     * onLoadFail while it is still null.
     */
    var keysetModel: KeysetModel? = null

    private var unitKey = "YOUR_APS_SLOT_UUID"
    private var appKey = "YOUR_APS_APP_KEY"

    override fun isReady(): Boolean {
        return isLoaded && interstitial != null
    }

    /**
     * Stops any bid still in flight and drops the interstitial, so isReady returns false and
     * showAd reports a failure.
     */
    override fun cancel() {
        request?.stop()
        request = null
        interstitial = null
    }

    override fun loadAd(adModel: KeysetModel) {
        // Both values must be strings or absent; an empty or missing id fails the load at once,
        // before anything is registered.
        val appId = adModel.keySet["aps_app_id"] as String?
        val unitId = adModel.keySet["unit_id"] as String?

        if (appId.isNullOrEmpty() || unitId.isNullOrEmpty()) {
            CLog.d("MediaID or UnitId Error")
            dialog.onLoadFail(adModel)
            return
        }

        // Registration and the MRAID settings are set on the SDK as a whole before the request is
        // built, and the same calls run again on every load.
        AdRegistration.getInstance(appId, context)
        AdRegistration.setMRAIDSupportedVersions(arrayOf("1.0", "2.0", "3.0"))
        AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM)

        // Kept in a field so that cancel can stop it while the bid is pending.
        request = DTBAdRequest(DTBAdNetworkInfo(DTBAdNetwork.OTHER)).apply {
            setSizes(DTBAdSize.DTBInterstitialAdSize(unitId))
        }

        AdPieSDK.getInstance().initialize(BaseApplication.context, appId)

        request?.loadAd(object : DTBAdCallback {
            override fun onFailure(error: AdError) {
                dialog.onLoadFail(adModel)
            }

            override fun onSuccess(dtbAdResponse: DTBAdResponse) {
                this@APSInterstitial.keysetModel = adModel
                interstitial = DTBAdInterstitial(context, this@APSInterstitial)
                SDKUtilities.getPricePoint(dtbAdResponse)
                dtbAdResponse.getDefaultDisplayAdsRequestCustomParams()
                val renderingBundle: Bundle = dtbAdResponse.getRenderingBundle()
                // The fetch result does not come back here but through this object's onAdLoaded or
                // onAdFailed.
                interstitial?.fetchAd(renderingBundle)
            }

        })
    }

    override fun showAd(container: ViewGroup, activity: Activity?) {
        try {
            // A missing, finishing or destroyed activity dismisses the dialog rather than
            // reporting a load failure.
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                CLog.e(TAG, "Activity is not available")
                dialog.dismissAllowingStateLoss()
                return
            }
            val ad = interstitial
            if (ad == null) {
                CLog.e(TAG, "adView is null")
                keysetModel?.let {
                    dialog.onLoadFail(it)
                } ?: run {
                    dialog.onLoadFail()
                }
                return
            }

            CLog.v(TAG, "show: $ad")
            interstitial!!.show()
        } catch (e: Exception) {
            CLog.e(TAG, "show error: ${e.message}")
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
            keysetModel?.let {
                dialog.onLoadFail(it)
            } ?: run {
                dialog.onLoadFail()
            }
        }
    }

    /**
     * Reports success only when the keyset is known; without it the load counts as failed even
     * though isLoaded is already true.
     */
    override fun onAdLoaded(p0: View?) {
        isLoaded = true
        keysetModel?.let {
            dialog.onLoaded(it)
        } ?: run {
            dialog.onLoadFail()
        }
    }

    override fun onAdFailed(p0: View?) {
        keysetModel?.let {
            dialog.onLoadFail(it)
        } ?: run {
            dialog.onLoadFail()
        }
    }

    override fun onAdOpen(p0: View?) {
        CLog.v("onAdOpen")
        keysetModel?.let {
            dialog.onShowFromAdModule(it)
        }
    }

    /**
     * Closing the ad ends the whole dialog.
     */
    override fun onAdClosed(p0: View?) {
        dialog.dismissAllowingStateLoss()
    }

    override fun onAdClicked(p0: View?) {
        keysetModel?.let {
            dialog.onClick(it)
        }
    }

    override fun onImpressionFired(p0: View?) {
        CLog.v("onImpressionFired")
    }

    override fun onAdLeftApplication(p0: View?) {
        CLog.v("onAdLeftApplication")
    }


    private companion object {
        private const val TAG = "APSInterstitial"
    }
}
