/*
 * Loads a LevelPlay medium-rectangle banner into a full-screen dialog layout and reports the
 * outcome to AdFullDialog. loadAd reads the keys, sets network metadata and starts init. Init
 * success creates and loads the banner view, and its first load inflates the layout and marks the
 * ad ready; showAd then places that layout into the caller's container. A 2000 ms main-thread
 * timer guards only the init step, and timeoutRunnable doubles as the flag that says init is still
 * pending. cancel stops the timer, detaches and destroys the banner, and makes a still-pending
 * init success do nothing.
 */
package lib.page.core.ad.dialog.banner

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.amazon.device.ads.AdRegistration
import com.unity3d.mediation.LevelPlay
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.LevelPlayAdSize
import com.unity3d.mediation.LevelPlayConfiguration
import com.unity3d.mediation.LevelPlayInitError
import com.unity3d.mediation.LevelPlayInitListener
import com.unity3d.mediation.LevelPlayInitRequest
import com.unity3d.mediation.banner.LevelPlayBannerAdView
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener
import lib.page.core.ad.dialog.AdFullDialog
import lib.page.core.ad.dialog.BaseAdFull
import lib.page.core.databinding.LayoutCommonMrecBinding
import lib.page.core.util.CLog
import lib.page.core.util.FirebaseOpenAdConfig.KeysetModel
import lib.page.core.util.ViewExtensions.onThrottleClick

class LevelPlayMrecFull(val context: Context, val dialog: AdFullDialog) : BaseAdFull() {
    companion object
    private var keyPrefix: String? = "<APP_KEY_PREFIX>"
    private var keySuffix: String? = "<APP_KEY_SUFFIX>"

    private var bannerView: LevelPlayBannerAdView? = null
    var loaded = false
    /**
     * Bound to the main looper, so the timeout runnable runs on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Non-null only while init is pending; the timer and both init callbacks check and clear it so
     * that just one of them reports.
     */
    private var timeoutRunnable: Runnable? = null
    /**
     * Set by cancel and reset by loadAd; an init success that lands after cancel creates no
     * banner.
     */
    private var cancelled = false
    var binding: LayoutCommonMrecBinding? = null

    private fun initLevelPlay(item: KeysetModel, appKey: String, unitId: String)  {
        val initRequest = LevelPlayInitRequest.Builder(appKey).build()
        // Armed before init, as init may answer at once. The first of the timer and an init
        // callback clears it, and the later ones report nothing.
        startTimeout(item)
        LevelPlay.init(context, initRequest, object : LevelPlayInitListener {
            override fun onInitFailed(error: LevelPlayInitError) {
                // Null means the timer already fired and reported failure, or cancel cleared it,
                // so this late result is dropped.
                if (timeoutRunnable == null) return
                clearTimeoutTask()
                CLog.v("onInitFailed : ${error.errorMessage}, ${error.errorCode}")

                dialog.onLoadFail(item)
            }

            override fun onInitSuccess(configuration: LevelPlayConfiguration) {
                if (timeoutRunnable == null) return
                clearTimeoutTask()
                // Checked after the timer is cleared, so a cancelled load still stops the timer
                // but reports nothing.
                if (cancelled) return

                CLog.v("performAttach")
                // From here no timer runs; the banner load reports only through its own listener.
                val adView = loadBannerAd(item, unitId) ?: run {
                    dialog.onLoadFail(item)
                    return
                }
                bannerView = adView
            }
        })
    }

    override fun cancel() {
        cancelled = true
        clearTimeoutTask()
        // The listener is removed before destroy, so callbacks arriving later do not reach the
        // dialog.
        bannerView?.setBannerListener(null)
        bannerView?.destroy()
        bannerView = null
        binding = null
        CLog.e("destory")
    }

    override fun isReady() = loaded

    override fun loadAd(item: KeysetModel) {
        // A missing key reports failure and returns; a value that is present but not a String
        // throws here.
        val appKey = (item.keySet["levelplay_app_key"] ?: return dialog.onLoadFail(item)) as String
        val unitId = (item.keySet["levelplay_unit_id"] ?: return dialog.onLoadFail(item)) as String
        LevelPlay.setMetaData("Meta_IS_CacheFlag", "ALL")
        LevelPlay.setMetaData("Pangle_COPPA", "0")
        LevelPlay.setMetaData("Vungle_coppa", "false")
        LevelPlay.setMetaData("InMobi_AgeRestricted" , "false")
        LevelPlay.setMetaData("AppLovin_AgeRestrictedUser", "false")
        LevelPlay.setMetaData("UnityAds_coppa", "false")
        // amazon aps application key
        (item.keySet["levelplay_aps_app_key"] as String?)?.let {
            // An empty APS key is skipped, so no registration is made.
            if (it.length > 0) {
                AdRegistration.getInstance(it, context) // amazon aps application key
            }
        }
        CLog.v("appKey : $appKey, unitId: $unitId")
        // Cleared so that a load after an earlier cancel can still create its banner.
        cancelled = false
        initLevelPlay(item, appKey, unitId)
    }

    override fun showAd(container: ViewGroup, activity: Activity?) {
        binding?.progressCloseBtn?.onThrottleClick {
            dialog.dismissAllowingStateLoss()
        }
        binding?.btnClose?.onThrottleClick {
            dialog.dismissAllowingStateLoss()
        }
        // Binding is set only by the first onAdLoaded, so before a load or after cancel it is null
        // and this method adds nothing.
        binding?.root?.let {
            container.addView(it, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    private fun clearTimeoutTask() {
        timeoutRunnable?.let { handler.removeCallbacks(it) }
        timeoutRunnable = null
    }

    /**
     * Assigns bannerView itself before loading, so cancel can destroy a view whose load is still
     * in progress.
     */
    fun loadBannerAd(item: KeysetModel, unitId: String): LevelPlayBannerAdView? {
        val size = LevelPlayAdSize.MEDIUM_RECTANGLE
        val config =
            LevelPlayBannerAdView.Config.Builder()
                .setAdSize(size)
                .build()


        bannerView = LevelPlayBannerAdView(context, unitId, config)

        bannerView?.setBannerListener(object : LevelPlayBannerAdViewListener {
            override fun onAdLoaded(adInfo: LevelPlayAdInfo) {
                // Later onAdLoaded calls for the same view are ignored, so the layout is inflated
                // and onLoaded reported once.
                if (loaded) return
                binding = LayoutCommonMrecBinding.inflate(LayoutInflater.from(context), null, false)

                // The banner goes into the inflated layout's banner slot; the layout root is what
                // showAd adds.
                binding?.banner?.addView(bannerView)
                loaded = true
                dialog.onLoaded(item)
            }

            override fun onAdLoadFailed(error: LevelPlayAdError) {
                CLog.v("onAdLoadFailed : ${error.errorMessage}, ${error.errorCode}")

                // Unlike onAdLoaded this is not guarded by loaded, so each failure is reported.
                dialog.onLoadFail(item)
            }
        })

        bannerView?.loadAd()
        return bannerView
    }

    fun startTimeout(item: KeysetModel) {
        timeoutRunnable = Runnable {
            // Cleared first, so an init callback arriving after this sees null and returns without
            // a second report.
            timeoutRunnable = null
            CLog.e("TimeOut")
            dialog.onLoadFail(item)
        }
        handler.postDelayed(timeoutRunnable!!, 2000)
    }



}
