/*
 * Loads a LevelPlay native ad for a full-screen ad dialog and shows it inside a container the
 * dialog passes in. loadAd reads the app and unit keys from the config's keySet, sets mediation
 * metadata and optionally registers an APS key, then initializes LevelPlay under a two-second
 * timeout. On init success it builds a native ad whose listener inflates the layout and reports
 * onLoaded, onLoadFail or onClick to the dialog. The timeoutRunnable field also works as a guard:
 * once it is null, any init callback that arrives later returns without acting. showAd relies on
 * isReady, and cancel tears down the timeout, the listener and the ad.
 */
package lib.page.core.ad.dialog.nativefull

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.amazon.device.ads.AdRegistration
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAdListener
import com.ironsource.mediationsdk.logger.IronSourceError
import com.unity3d.mediation.LevelPlay
import com.unity3d.mediation.LevelPlayConfiguration
import com.unity3d.mediation.LevelPlayInitError
import com.unity3d.mediation.LevelPlayInitListener
import com.unity3d.mediation.LevelPlayInitRequest

import lib.page.core.ad.dialog.AdFullDialog
import lib.page.core.ad.dialog.BaseAdFull
import lib.page.core.databinding.LayoutLevelplayNativeFullBinding
import lib.page.core.util.CLog
import lib.page.core.util.FirebaseOpenAdConfig
import lib.page.core.util.ViewExtensions.onThrottleClick

class NativeLevelPlayFull (
    private val context: Context,
    val dialog: AdFullDialog,
) : BaseAdFull() {
    /**
     * Assigned only in onInitSuccess, before loadAd is called on it, so inflateLayout can read its
     * title, body, icon and call-to-action.
     */
    private var ad: LevelPlayNativeAd? = null
    private var binding: LayoutLevelplayNativeFullBinding? = null
    /**
     * Set true in onAdLoaded and not reset by cancel, but cancel clears binding, so isReady still
     * turns false afterwards.
     */
    var loaded = false
    /**
     * Bound to the main looper, so the timeout body runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var appKey = "YOUR_LEVELPLAY_APP_KEY"
    private var unitKey = "YOUR_LEVELPLAY_UNIT_ID"
    /**
     * Non-null only while a timeout is pending; both init callbacks check it to decide whether
     * they may still report a result.
     */
    private var timeoutRunnable: Runnable? = null

    private fun cancelTimeout() {
        // Does nothing when no timeout is pending.
        timeoutRunnable?.let { handler.removeCallbacks(it) }
        timeoutRunnable = null
    }

    // Fails the load if the SDK has not finished initializing within two seconds.
    private fun startTimeout(adModel: FirebaseOpenAdConfig.KeysetModel) {
        timeoutRunnable = Runnable {
            // Cleared first, so an init callback that arrives after this point returns early and
            // the dialog gets only one failure.
            timeoutRunnable = null
            CLog.e("TimeOut")
            dialog.onLoadFail(adModel)
        }
        // 2000 ms after this call, unless cancelTimeout removes it first.
        handler.postDelayed(timeoutRunnable!!, 2000)
    }

    override fun cancel() {
        cancelTimeout()
        // The listener is detached before destroyAd, so this object's listener is no longer set on
        // the ad it destroys.
        ad?.setListener(null)
        ad?.destroyAd()
        ad = null
        binding = null
    }

    /**
     * This returns true only after a successful load that built the binding, so showAd attaches a
     * view or dismisses the dialog.
     */
    override fun isReady(): Boolean {
        return loaded && binding != null
    }

    override fun loadAd(adModel: FirebaseOpenAdConfig.KeysetModel) {
        // A missing key reports onLoadFail and returns before any SDK call is made.
        val appKey = adModel.keySet["levelplay_app_key"] as String? ?: run {
            dialog.onLoadFail(adModel)
            return
        }
        val unitKey = adModel.keySet["levelplay_unit_id"] as String? ?: run {
            dialog.onLoadFail(adModel)
            return
        }

        // These values are set on every load, before LevelPlay.init runs further down.
        LevelPlay.setMetaData("Meta_IS_CacheFlag", "ALL");
        LevelPlay.setMetaData("Pangle_COPPA", "0");
        LevelPlay.setMetaData("Vungle_coppa", "false");
        LevelPlay.setMetaData("InMobi_AgeRestricted", "false");
        LevelPlay.setMetaData("AppLovin_AgeRestrictedUser", "false");
        LevelPlay.setMetaData("UnityAds_coppa", "false");

        val apsAppKey = adModel.keySet["levelplay_aps_app_key"] as String?
        if (!apsAppKey.isNullOrEmpty()) {
            AdRegistration.getInstance(apsAppKey, context)
        }

        CLog.v("appKey : $appKey, unitId: $unitKey")

        loadAd(adModel, appKey, unitKey)
    }

    fun loadAd(adModel: FirebaseOpenAdConfig.KeysetModel, appId: String, placementId: String) {
        val initRequest = LevelPlayInitRequest.Builder(appId).build()
        // The timeout starts before init, so the dialog still gets onLoadFail if init never calls
        // back.
        startTimeout(adModel)
        LevelPlay.init(context, initRequest, object : LevelPlayInitListener {
            override fun onInitFailed(error: LevelPlayInitError) {
                if (timeoutRunnable == null) return
                cancelTimeout()
                CLog.v("onInitFailed : " + error.errorMessage + ", " + error.errorCode)
                dialog.onLoadFail(adModel)
            }

            override fun onInitSuccess(configuration: LevelPlayConfiguration) {
                if (timeoutRunnable == null) return
                cancelTimeout()
                CLog.v("performAttach")
                ad = (LevelPlayNativeAd.Builder()
                    .withPlacementName(placementId)
                    .withListener(object : LevelPlayNativeAdListener {
                        override fun onAdLoaded(nativeAd: LevelPlayNativeAd?, adInfo: AdInfo?) {
                            // loaded is set and the binding is built before dialog.onLoaded, so
                            // isReady is already true if the dialog shows the ad straight away.
                            loaded = true
                            inflateLayout(adModel)
                            dialog.onLoaded(adModel)
                        }

                        override fun onAdLoadFailed(
                            nativeAd: LevelPlayNativeAd?,
                            error: IronSourceError?
                        ) {
                            CLog.v("onAdLoadFailed : ${error?.errorMessage}, ${error?.errorCode}")
                            dialog.onLoadFail(adModel)
                        }

                        // Impressions are not forwarded to the dialog.
                        override fun onAdImpression(
                            nativeAd: LevelPlayNativeAd?,
                            adInfo: AdInfo?
                        ) {

                        }

                        override fun onAdClicked(
                            nativeAd: LevelPlayNativeAd?,
                            adInfo: AdInfo?
                        ) {
                            dialog.onClick(adModel)
                        }
                    })
                    .build())

                ad?.loadAd()
            }
        })
    }

    override fun showAd(container: ViewGroup, activity: Activity?) {
        if (isReady()) {
            binding?.progressCloseBtn?.onThrottleClick {
                dialog.dismissAllowingStateLoss()
            }

            binding?.btnClose?.onThrottleClick {
                dialog.dismissAllowingStateLoss()
            }

            // Both -1 values are MATCH_PARENT, so the ad fills the container.
            binding?.let { container.addView(it.root, RelativeLayout.LayoutParams(-1, -1)) }
        } else {
            // With no loaded ad, the dialog closes instead of showing an empty container.
            dialog.dismissAllowingStateLoss()
        }
    }

    private fun inflateLayout(adModel: FirebaseOpenAdConfig.KeysetModel) {
        // Inflated without a parent; showAd attaches the root to the container later.
        binding = LayoutLevelplayNativeFullBinding.inflate(LayoutInflater.from(context), null, false)

        binding?.let {
            val adView = it.root
            adView.setTitleView(it.textTitle)
            adView.setIconView(it.imgIcon)
            adView.setMediaView(it.mediaView)
            adView.setCallToActionView(it.btnCta)

            // The local copy lets the compiler smart-cast the mutable property for
            // registerNativeAdViews.
            val ad = ad
            if (ad != null) {
                adView.registerNativeAdViews(ad)
            }

            it.textTitle.text = ad?.title
            it.textDesc.text = ad?.body

            ad?.icon?.let { icon ->
                it.imgIcon.setImageDrawable(icon.drawable)
            }

            it.btnCta.text = ad?.callToAction
        }
    }
}
