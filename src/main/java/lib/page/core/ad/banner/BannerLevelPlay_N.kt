/*
 * Loads a LevelPlay native ad and shows it in a custom bound layout, with the class itself as the
 * ad listener. init reads the placement name, sets metadata, registers an APS key when present and
 * starts LevelPlay.init asynchronously. An attach2 before init succeeds is stored with a 2000 ms
 * main-looper timeout, and init success replays it through loadNativeAd. loadNativeAd destroys any
 * earlier ad, builds and loads a new one, and records the layout to fill. When the load completes,
 * onAdLoaded binds the views through bindNativeViews, adds the root to that layout and calls
 * onAdLoaded2. hideView and release clear the timeout, pending state, ad and binding.
 */
package lib.page.core.ad.banner

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.amazon.device.ads.AdRegistration
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAdListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.unity3d.mediation.LevelPlay
import com.unity3d.mediation.LevelPlayConfiguration
import com.unity3d.mediation.LevelPlayInitError
import com.unity3d.mediation.LevelPlayInitListener
import com.unity3d.mediation.LevelPlayInitRequest
import lib.page.core.BaseActivity2
import lib.page.core.connection.AdData
import lib.page.core.databinding.LayoutNativeLevelPlayBinding
import lib.page.core.util.CLog

@SuppressLint("MissingPermission")
class BannerLevelPlay_N(unit: String, model: AdData.KeysetModel) :
    AbstractBanner(unit, model), LevelPlayNativeAdListener {

    companion object

    /**
     * Inflated again on every successful load; hideView and release drop it.
     */
    private var nativeBinding: LayoutNativeLevelPlayBinding? = null
    /**
     * Destroyed before each new ad is built, so only one ad at a time reports to this listener.
     */
    private var nativeAd: LevelPlayNativeAd? = null

    private var appId = "YOUR_APP_ID" // levelplay
    private var appToken = "YOUR_APP_TOKEN" // levelplay
    /**
     * Set in initSdk from "levelplay_unit_id" and used as the placement name for every ad built.
     */
    private var placementName = ""

    private var attachedLayout: ViewGroup? = null

    // Init 재시도 로직을 위한 변수들
    private var pendingLayout: ViewGroup? = null
    /**
     * True while an attach2 that arrived before init success has not yet been replayed, timed out
     * or cancelled.
     */
    private var pendingAttach = false
    /**
     * Main looper, so the timeout runnable runs on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Kept so cancelPendingTimeout can remove the posted runnable.
     */
    private var timeoutRunnable: Runnable? = null

    private fun initSdk() {
        placementName = getLocalizedString("levelplay_unit_id")

        LevelPlay.setMetaData("Meta_IS_CacheFlag", "ALL")
        // APS registration happens only for a non-empty key.
        val apsKey = getLocalizedString("levelplay_aps_app_key")
        if (!apsKey.isNullOrEmpty()) {
            AdRegistration.getInstance(apsKey, activity)
        }

        // Create the initialization configuration
        val initRequest = LevelPlayInitRequest.Builder(getLocalizedString("levelplay_app_key")).build()

        // Initialize the SDK
        LevelPlay.init(activity, initRequest, object : LevelPlayInitListener {
            override fun onInitSuccess(configuration: LevelPlayConfiguration) {
                sdkInitialized = true
                // The timeout is removed before the replay, so one request is not both timed out
                // and loaded.
                cancelPendingTimeout()
                retryPendingAttach() // init 완료 후 pending된 attach 처리
            }

            override fun onInitFailed(error: LevelPlayInitError) {
                // Handles the event of an initialization failure.
                cancelPendingTimeout()
                // Both branches report the error; the pending branch also clears the stored
                // request.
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

    override fun init(activity: BaseActivity2): BannerLevelPlay_N {
        super.init(activity)
        initSdk()
        return this
    }

    private fun loadNativeAd(group: ViewGroup?): View? {
        // Create an instance of the LevelPlayNativeAd class and set the listener
        nativeAd?.destroyAd()
        nativeAd = LevelPlayNativeAd.Builder()
            .withPlacementName(placementName)
            .withListener(this)
            .build()

        // Load native ad
        nativeAd?.loadAd()

        CLog.v("performAttach")
        // onAdLoaded adds the view to this layout later; hideView or release clearing it, or a
        // null group, means nothing is added.
        attachedLayout = group
        // Returns adView as currently held; the view for this request is set only when
        // bindNativeViews runs after the load.
        return adView
    }

    override fun attach2(group: ViewGroup?): View? {
        super.attach2(group)
        // Example: attach2 before init at 0 ms; init success at 800 ms removes the timeout and
        // calls loadNativeAd(group); with no success by 2000 ms, "Init timeout" is reported and a
        // later success loads nothing.
        if (!sdkInitialized) {
            CLog.d("attach: SDK not initialized, waiting...")
            pendingLayout = group
            pendingAttach = true

            val runnable = Runnable {
                if (pendingAttach) {
                    CLog.d("Init timeout after ${2000}ms")
                    pendingAttach = false
                    pendingLayout = null
                    onAdFailed2("Init timeout")
                }
            }
            timeoutRunnable = runnable
            handler.postDelayed(runnable, 2000)

            // null because the load happens only when the stored request is replayed.
            return null
        } else {
            return loadNativeAd(group)
        }
    }

    private fun retryPendingAttach() {
        // A pending attach is retried even when its group was null.
        if (pendingAttach) {
            CLog.d("BANNER_AD", "Processing pending attach after init")
            pendingAttach = false
            val layout = pendingLayout
            pendingLayout = null
            // The returned view is dropped; onAdLoaded adds the view to the layout once the ad
            // arrives.
            loadNativeAd(layout)
        }
    }

    private fun cancelPendingTimeout() {
        timeoutRunnable?.let { handler.removeCallbacks(it) }
        timeoutRunnable = null
    }

    private fun bindNativeViews() {
        // No parent and no attach, so onAdLoaded can add the root later with its own layout
        // params.
        nativeBinding = LayoutNativeLevelPlayBinding.inflate(
            activity.layoutInflater,
            null, // no parent
            false // no attachToRoot
        )
        nativeBinding?.run {
            root.apply {
                // The title, icon, media and call-to-action views are set on the root before
                // registerNativeAdViews, so the registration sees them.
                setTitleView(this@run.textTitle)

                setIconView(this@run.viewMainImage)

                setMediaView(this@run.mediaView)

                setCallToActionView(this@run.btnCta)

                CLog.v("nativeAd : ${nativeAd}")
                // register the custom native ad view with the loaded ad
                nativeAd?.let {
                    // Skipped when the field is null, for example after hideView cleared it.
                    registerNativeAdViews(it)
                }

                // configure the uniform assets
                nativeAd?.title?.let { this@run.textTitle.text = it }
                this@run.textDesc.text = nativeAd?.body

                // An icon is shown only when the ad has an icon and that icon has a drawable.
                nativeAd?.icon?.let { icon ->
                    icon.drawable?.let { this@run.viewMainImage.setImageDrawable(it) }
                }

                this@run.btnCta.text = nativeAd?.callToAction
            }
            // adView points at the newest binding root after each bind.
            adView = this@run.root
        }
    }

    override fun getProviderName(): String {
        return "levelplay_n"
    }

    override fun hideView() {
        super.hideView()

        cancelPendingTimeout()
        pendingAttach = false
        pendingLayout = null
        // The ad is destroyed before the reference is dropped.
        nativeAd?.destroyAd()
        nativeAd = null
        attachedLayout = null
        nativeBinding = null
    }

    override fun release() {
        super.release()

        cancelPendingTimeout()
        pendingAttach = false
        pendingLayout = null
        nativeAd?.destroyAd()
        nativeAd = null
        attachedLayout = null
        nativeBinding = null
    }

    /**
     * bindNativeViews reads the field nativeAd, not this parameter of the same name.
     */
    override fun onAdLoaded(nativeAd: LevelPlayNativeAd?, adInfo: AdInfo?) {
        bindNativeViews()
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // When attachedLayout is null the view is not added, but onAdLoaded2 is still called.
        attachedLayout?.addView(nativeBinding?.root, params)
        onAdLoaded2()
    }

    // called when a native ad experience was clicked
    override fun onAdClicked(nativeAd: LevelPlayNativeAd?, adInfo: AdInfo?) {
        onAdClicked2()
    }

    // called when a native ad experience was recorded as an impression
    override fun onAdImpression(nativeAd: LevelPlayNativeAd?, adInfo: AdInfo?) {
        onAdImpression2()
    }

    // Called when an ad failed to load
    override fun onAdLoadFailed(nativeAd: LevelPlayNativeAd?, error: IronSourceError?) {
        CLog.v("onAdLoadFailed : ${error?.errorMessage}")
        // The message is null when error is null.
        onAdFailed2(error?.errorMessage)
    }
}
