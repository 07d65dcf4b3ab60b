/*
 * Shows a LevelPlay adaptive banner whose attach can wait for SDK initialization. init reads the
 * unit id, sets mediation metadata, registers an APS key when one exists and starts LevelPlay.init
 * asynchronously. An attach2 before init succeeds stores its group and arms a 2000 ms timeout on
 * the main looper. Init success cancels that timeout and replays the stored attach through
 * attachBanner; init failure or the timeout clears the pending state and calls onAdFailed2. Both
 * the timeout and the replay check and clear pendingAttach, so a pending request is either
 * replayed or timed out, not both. hideView and release cancel the timeout, drop pending state and
 * destroy the banner view.
 */
package lib.page.core.ad.banner

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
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
import lib.page.core.BaseActivity2
import lib.page.core.connection.AdData
import lib.page.core.util.CLog

class BannerLevelPlay(unit: String, model: AdData.KeysetModel) : AbstractBanner(unit, model) {
    companion object

    /**
     * Created in loadBannerView; each attach that gets there replaces it.
     */
    private var bannerView: LevelPlayBannerAdView? = null

    private var appId = "YOUR_APP_ID" // levelplay
    private var appToken = "YOUR_APP_TOKEN" // levelplay
    /**
     * Set in initSdk from "levelplay_unit_id"; every later attachBanner loads with it.
     */
    private var unitId = ""
    private var attachedLayout: ViewGroup? = null

    // Init 재시도 로직을 위한 변수들
    private var pendingLayout: ViewGroup? = null
    /**
     * True while an attach2 that arrived before init success has not yet been replayed, timed out
     * or cancelled by hideView or release.
     */
    private var pendingAttach = false
    /**
     * Bound to the main looper, so the timeout runnable runs on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Kept so cancelPendingTimeout can remove the posted runnable.
     */
    private var timeoutRunnable: Runnable? = null

    private fun initSdk() {
        unitId = getLocalizedString("levelplay_unit_id")


        // These metadata calls are made before LevelPlay.init below.
        LevelPlay.setMetaData("Meta_IS_CacheFlag", "ALL")
        LevelPlay.setMetaData("Pangle_COPPA", "0")
        LevelPlay.setMetaData("Vungle_coppa", "false")
        LevelPlay.setMetaData("InMobi_AgeRestricted", "false")
        LevelPlay.setMetaData(
            "AppLovin_AgeRestrictedUser",
            "false"
        )
        LevelPlay.setMetaData("UnityAds_coppa", "false")

        val apsKey = getLocalizedString("levelplay_aps_app_key")
        // APS registration is skipped when the key is null or empty.
        if (!apsKey.isNullOrEmpty()) {
            AdRegistration.getInstance(apsKey, activity)
        }

        // Create the initialization configuration
        val initRequest = LevelPlayInitRequest.Builder(getLocalizedString("levelplay_app_key")).build()

        // Initialize the SDK
        LevelPlay.init(activity, initRequest, object : LevelPlayInitListener {
            override fun onInitSuccess(configuration: LevelPlayConfiguration) {
                sdkInitialized = true
                // The timeout is removed before the replay, so the replayed request cannot also be
                // failed as a timeout.
                cancelPendingTimeout()
                retryPendingAttach()
            }

            override fun onInitFailed(error: LevelPlayInitError) {
                // Handles the event of an initialization failure.
                cancelPendingTimeout()
                // Both branches report the error; the pending branch also clears the stored
                // request, so a later retryPendingAttach does nothing.
                if (pendingAttach) {
                    // pending attach가 있는 경우 실패 콜백 실행
                    pendingAttach = false
                    pendingLayout = null
                    onAdFailed2(error.toString())
                } else {
                    onAdFailed2(error.toString())
                }
            }
        })
    }

    override fun init(activity: BaseActivity2): BannerLevelPlay {
        super.init(activity)
        initSdk()
        return this
    }

    override fun attach2(group: ViewGroup?): View? {
        super.attach2(group)
        // Example: attach2 at 0 ms before init; if init succeeds at 500 ms, the timeout is removed
        // and attachBanner(group) runs; if no success by 2000 ms, "Init timeout" is reported and a
        // later success attaches nothing.
        if (!sdkInitialized) {
            CLog.d("BANNER_AD", "attach: SDK not initialized, waiting...")
            // Only one pending group is kept; a second call before init replaces it.
            pendingLayout = group
            pendingAttach = true

            val runnable = Runnable {
                if (pendingAttach) {
                    CLog.d("BANNER_AD", "Init timeout after ${2000}ms")
                    pendingAttach = false
                    pendingLayout = null
                    onAdFailed2("Init timeout")
                }
            }
            timeoutRunnable = runnable
            handler.postDelayed(runnable, 2000)

            // null here because the view is created only when the stored request is replayed.
            return null
        } else {
            return attachBanner(group)
        }
    }

    private fun retryPendingAttach() {
        // A pending attach is retried even when its group was null.
        if (pendingAttach) {
            CLog.d("BANNER_AD", "Processing pending attach after init")
            pendingAttach = false
            val layout = pendingLayout
            pendingLayout = null
            // The returned view is dropped; attachBanner has already set adView and added the view
            // to the layout.
            attachBanner(layout)
        }
    }

    private fun attachBanner(group: ViewGroup?): View? {
        CLog.v("performAttach")
        // adView becomes the new banner view, or null when no adaptive size could be created.
        adView = loadBannerView(unitId)
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // A null group skips the add, but the banner still loads.
        group?.addView(view, params)
        attachedLayout = group
        return adView
    }

    override fun getProviderName(): String {
        return "levelplay"
    }

    override fun hideView() {
        super.hideView()
        // Cancelling before the reset keeps a still-posted timeout from reporting failure after
        // the view is hidden.
        cancelPendingTimeout()
        pendingAttach = false
        pendingLayout = null
        bannerView?.destroy()
        bannerView = null
        attachedLayout = null
    }

    override fun release() {
        super.release()
        cancelPendingTimeout()
        pendingAttach = false
        pendingLayout = null
        // The listener is removed before destroy, so later banner callbacks no longer reach this
        // object.
        bannerView?.setBannerListener(null)
        bannerView?.destroy()
        bannerView = null
        attachedLayout = null
    }

    private fun cancelPendingTimeout() {
        // removeCallbacks does nothing when the runnable has already run.
        timeoutRunnable?.let { handler.removeCallbacks(it) }
        timeoutRunnable = null
    }

    // Loads a banner with the given ad unit ID.
    private fun loadBannerView(unitId: String): LevelPlayBannerAdView? {
        // Create the banner ad view.
        val adSize: LevelPlayAdSize? = LevelPlayAdSize.createAdaptiveAdSize(activity)

        if (adSize != null) {
            val config: LevelPlayBannerAdView.Config =
                LevelPlayBannerAdView.Config.Builder().setAdSize(adSize).build()

            bannerView = LevelPlayBannerAdView(activity, unitId, config)

            // Set the listener to get callbacks on different banner states.
            bannerView?.setBannerListener(object : LevelPlayBannerAdViewListener {
                // Forwards a successful load to onAdLoaded2.
                override fun onAdLoaded(adInfo: LevelPlayAdInfo) {
                    // Called after banner is ready
                    onAdLoaded2()
                }

                // Forwards the SDK error message to onAdFailed2.
                override fun onAdLoadFailed(error: LevelPlayAdError) {
                    // called after banner has attempted to load an ad but failed.
                    onAdFailed2(error.errorMessage)
                }
            })
        } else {
            CLog.e("Failed to create banner ad")
            bannerView?.destroy()
            bannerView = null
            onAdFailed2("fail to create")
        }

        // Load starts after the listener is set; when the size was null, bannerView is null and
        // nothing loads.
        bannerView?.loadAd()
        return bannerView
    }
}
