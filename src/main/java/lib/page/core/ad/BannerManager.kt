/*
 * Drives banner display for one activity through a queue of ad keys. startBanner registers with
 * EventBus, finds the container and fills rollingQueue from BannerIdHandler. loadNextBanner then
 * takes one key at a time, looks up its keyset model and builds a banner through createBanner. If
 * a key has no model, cannot be built or throws, the next queued key is tried. scheduleRefresh
 * posts a delayed task that refills the queue and starts again, and the pause and destroy paths
 * cancel that task and clear the current banner.
 */
package lib.page.core.ad

import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import java.util.LinkedList
import java.util.Locale
import java.util.Queue
import lib.page.core.BaseActivity2
import lib.page.core.R
import lib.page.core.SharedPreferenceManager
import lib.page.core.ad.banner.AbstractBanner
import lib.page.core.ad.banner.BannerAPS
import lib.page.core.ad.banner.BannerAdPie
import lib.page.core.ad.banner.BannerAdPie_N
import lib.page.core.ad.banner.BannerAdPopcorn
import lib.page.core.ad.banner.BannerAdPopcorn_MED
import lib.page.core.ad.banner.BannerAdPopcorn_N
import lib.page.core.ad.banner.BannerAdPopcorn_N_MED
import lib.page.core.ad.banner.BannerAdmob2
import lib.page.core.ad.banner.BannerAdmob_N
import lib.page.core.ad.banner.BannerCauly
import lib.page.core.ad.banner.BannerChartboost
import lib.page.core.ad.banner.BannerCoupang
import lib.page.core.ad.banner.BannerCubid_N
import lib.page.core.ad.banner.BannerDigitalTurbine
import lib.page.core.ad.banner.BannerExelBid
import lib.page.core.ad.banner.BannerExelBidMotivePartner
import lib.page.core.ad.banner.BannerExelBidMotivePartner_N
import lib.page.core.ad.banner.BannerExelBid_MED
import lib.page.core.ad.banner.BannerExelBid_N
import lib.page.core.ad.banner.BannerExelBid_N_MED
import lib.page.core.ad.banner.BannerFacebook
import lib.page.core.ad.banner.BannerFacebook_N
import lib.page.core.ad.banner.BannerLevelPlay
import lib.page.core.ad.banner.BannerLevelPlay_N
import lib.page.core.ad.banner.BannerLine
import lib.page.core.ad.banner.BannerMan200
import lib.page.core.ad.banner.BannerMobileFuse
import lib.page.core.ad.banner.BannerLorrera_N
import lib.page.core.ad.banner.BannerPangle
import lib.page.core.ad.banner.BannerPangleNative
import lib.page.core.ad.banner.BannerPubMatic
import lib.page.core.ad.banner.BannerPubMatic_N
import lib.page.core.ad.banner.BannerPubNative
import lib.page.core.ad.banner.BannerPubNative_N
import lib.page.core.ad.banner.BannerTaboola
import lib.page.core.ad.banner.BannerTappx
import lib.page.core.ad.banner.BannerTnk
import lib.page.core.ad.banner.BannerTnkNative
import lib.page.core.ad.banner.BannerYandex
import lib.page.core.ad.banner.BannerZMaticoo
import lib.page.core.config.DefaultAdSettings
import lib.page.core.connection.AdData
import lib.page.core.events.AdDestoryEvent
import lib.page.core.events.AdRefreshEvent
import lib.page.core.events.BannerControlEvent
import lib.page.core.events.PagePauseEvent
import lib.page.core.util.CLog
import lib.page.core.util.ScreenStateManager
import lib.page.core.util.Utils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Rotates banner units for one activity. Keys are copied from BannerIdHandler.adTypeList into
 * rollingQueue, and each unit that cannot be built or shown is skipped in favour of the next.
 */
class BannerManager {
    /**
     * Set by onRefreshEvent and read by the next scheduleRefresh call, which then clears it and
     * re-runs initRemoteConfig.
     */
    private var refreshPending = false
    private val containerId = R.id.ad_container
    /**
     * Looked up again by containerId on every startBanner call; stays null until then, so
     * setContainerColor and attach2 see null before that.
     */
    private var bannerContainer: ViewGroup? = null
    private var debugInfoView: TextView? = null
    private var activity: BaseActivity2? = null
    private var retryCount = 0
    /**
     * Guards against starting a second rotation while one is running; set by startBanner and
     * cleared only by removeBannerOnPause.
     */
    private var bannerVisible = false
    var currentBanner: AbstractBanner? = null
    /**
     * Ad keys still to try in this round; each loadNextBanner call removes one key, whether or not
     * that key ends up shown.
     */
    private val rollingQueue: Queue<String> = LinkedList()
    /**
     * Fallback display time in milliseconds, used by resolveDuration when neither the passed
     * duration nor adSettings gives a value.
     */
    var defaultDurationMs: Long = 20000
    /**
     * Time of the last STATUS_SHOWN update, used to measure how long the previous banner stayed
     * up.
     */
    var lastUpdateTime: Long = System.currentTimeMillis()
    private var elapsedSeconds: Long = 0
    var keysetModel: AdData.KeysetModel? = null
    var currentBadTouch: Int? = null
    var adSettings: DefaultAdSettings? = null
    /**
     * Stays null until initRemoteConfig runs, and createBanner's "exelbid" branch then always
     * picks the non-mediation banner.
     */
    private var remoteConfig: FirebaseRemoteConfig? = null
    /**
     * Created with no looper argument, so it posts to the looper of the thread that builds this
     * manager; delayed refresh tasks run there.
     */
    private val handler = Handler()

    companion object {

        val debugEnabled = true
        // Status codes passed to updateDebugInfo: request, failed and shown.
        val STATUS_REQUEST = 0
        val STATUS_FAILED = 1
        val STATUS_SHOWN = 2
        val visibleInfoKey = "KEY_VISIBLE_AD_INFO"

        /** Analytics events are sent only in the local flavor (EventLogger); this build is one. */
        @JvmStatic
        var isLocalFlavor = true

        // The names the banners (Java) and the rectangle / full-screen ads read these under
        fun getRequestStatus() = STATUS_REQUEST
        fun getLoadedStatus() = STATUS_SHOWN
        fun getErrorStatus() = STATUS_FAILED
        fun isLogEnabled() = debugEnabled
        fun getStatusRequest() = STATUS_REQUEST
        fun getStatusShown() = STATUS_SHOWN
        fun getStatusFailed() = STATUS_FAILED
        fun isDebugEnabled() = debugEnabled
        fun getDebugModeKey() = visibleInfoKey

        // Refills the queue from the handler's current list, then starts loading from its head;
        // scheduleRefresh runs this after a delay.
        @JvmStatic
        private fun refreshBannerTask(bannerManager: BannerManager) {
            bannerManager.reloadRollingQueue()
            bannerManager.loadNextBanner()
            CLog.i("JHCHOI", " refreshBanner")
        }
    }

    /**
     * Checks registration first, so this can be called whether or not startBanner has registered
     * the manager.
     */
    fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            CLog.d("JHCHOI_DIALOG", "EVENTBUS UNREG!! :: " + activity?.localClassName)
            EventBus.getDefault().unregister(this)
        }
    }

    fun setContainerColor(resColor: Int) {
        bannerContainer?.setBackgroundColor(resColor)
    }

    /**
     * Maps model.type to a banner class and returns null for types it cannot or will not show,
     * which makes loadNextBanner move on to the next key. Unknown types also reach the final null.
     */
    fun createBanner(unit: String, model: AdData.KeysetModel): AbstractBanner? {
        CLog.w("getBanner : " + model.type)
        when (model.type) {
            "exelbid_banner" -> {
                // Any case of "p" selects the mediation variant, since the value is upper-cased
                // first; a missing param gives null and the plain banner. A non-String param
                // throws here, which loadNextBanner catches before it skips the key.
                return if ("P" == (model.params["banner_mediation"] as String?)?.uppercase(Locale.ROOT)) {
                    BannerExelBid_MED(unit, model)
                } else {
                    BannerExelBid(unit, model)
                }
            }

            "exelbid" -> {
                // Both the remote flag must be true and the "mediation" param must equal "Y" in
                // any case; if either is missing or remoteConfig is null, the plain variant is
                // used.
                val mediationUsed = remoteConfig?.getBoolean("exelbid_mediation_used")
                val mediation: String? = model.params["mediation"] as String?
                return if (mediationUsed != null && mediation != null && mediationUsed && "Y" == mediation.uppercase(
                        Locale.ROOT
                    )
                ) {
                    BannerExelBid_N_MED(unit, model)
                } else {
                    BannerExelBid_N(unit, model)
                }
            }

            "exelbid_motive" -> {
                return BannerExelBidMotivePartner(unit, model)
            }

            "exelbid_motive_n" -> {
                return BannerExelBidMotivePartner_N(unit, model)
            }

            "aps" -> {
                return BannerAPS(unit, model)
            }

            "facebook_n" -> {
                return BannerFacebook_N(unit, model)
            }

            "facebook" -> {
                return BannerFacebook(unit, model)
            }

            "new_pangle" -> {
                return BannerPangle(unit, model)
            }

            "adpie" -> {
                return BannerAdPie(unit, model)
            }

            "dt" -> {
                return BannerDigitalTurbine(unit, model)
            }

            "pubnative" -> {
                return BannerPubNative(unit, model)
            }

            "man" -> {
                return BannerMan200(unit, model)
            }

            "cauly" -> {
                return BannerCauly(unit, model)
            }

            "admob" -> {
                // On Android Go devices this type is skipped unless SPECIFIC_OS_NOT_SHOW_AD is
                // stored as false, because the preference defaults to true.
                return if (Utils.checkAndroidGo() && SharedPreferenceManager.getBoolean(
                        "SPECIFIC_OS_NOT_SHOW_AD",
                        true
                    )
                ) {
                    null
                } else BannerAdmob2(unit, model)
            }

            "admob_n" -> {
                return if (Utils.checkAndroidGo() && SharedPreferenceManager.getBoolean(
                        "SPECIFIC_OS_NOT_SHOW_AD",
                        true
                    )
                ) {
                    null
                } else BannerAdmob_N(unit, model)
            }

            "adpie_n3" -> {
                return BannerAdPie_N(unit, model)
            }

            "chartboost" -> {
                return BannerChartboost(unit, model)
            }

            "chartboost_adapt" -> {
                return BannerChartboost(unit, model)
            }

            "levelplay" -> {
                return BannerLevelPlay(unit, model)
            }

            "levelplay_n" -> {
                return BannerLevelPlay_N(unit, model)
            }

            "adpopcorn_nc2", "adpopcorn_n" -> {
                // A failed cast of a non-String "mediation" param is caught here, so the type
                // falls back to the non-mediation banner instead of being skipped.
                try {
                    val mediation: String? = model.params["mediation"] as String?
                    if ("Y" == mediation?.uppercase(Locale.ROOT)) {
                        return BannerAdPopcorn_N_MED(unit, model)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return BannerAdPopcorn_N(unit, model)
            }

            "adpopcorn" -> {
                try {
                    val mediation: String? = model.params["banner_mediation"] as String?
                    if ("Y" == mediation?.uppercase(Locale.ROOT)) {
                        return BannerAdPopcorn_MED(unit, model)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return BannerAdPopcorn(unit, model)
            }

            "pubmatic_banner" -> {
                return BannerPubMatic(unit, model)
            }

            "pubmatic_n" -> {
                return BannerPubMatic_N(unit, model)
            }

            "pubnative_n" -> {
                return BannerPubNative_N(unit, model)
            }

            "cubid_n2" -> {
                return BannerCubid_N(unit, model)
            }

            "tnk" -> {
                return BannerTnk(unit, model)
            }

            "tappx" -> {
                return BannerTappx(unit, model)
            }

            "coupang" -> {
                return BannerCoupang(unit, model)
            }

            "line" -> {
                return BannerLine(unit, model)
            }

            "new_pangle_n" -> {
                return BannerPangleNative(unit, model)
            }

            "tnk_n" -> {
                return BannerTnkNative(unit, model)
            }

            "taboola" -> {
                return BannerTaboola(unit, model)
            }

            "mobilefuse_banner" -> {
                return BannerMobileFuse(unit, model)
            }

            "lorrera_n" -> {
                return BannerLorrera_N(unit, model)
            }

            "zmaticoo" -> {
                return BannerZMaticoo(unit, model)
            }

            "yandex_new_banner" -> {
                // Devices on API level 29 get no banner for this type, and the rotation moves on.
                if (Build.VERSION.SDK_INT == 29) {
                    return null
                }
                return BannerYandex(unit, model)
            }
        }
        return null
    }

    /**
     * Returns milliseconds by one of three routes. A numeric duration is read as seconds, so "15"
     * gives 15000. Otherwise the ms value stored under type in adSettings.durationMap is used
     * unmodified, falling back to its "default" entry. Otherwise defaultDurationMs applies.
     */
    fun resolveDuration(type: String, duration: String?): Long {
        try {
            if (duration != null) {
                val value = duration.toLongOrNull()
                value?.let {
                    CLog.v("duration : " + it * 1000L)
                    return it * 1000L
                }
            }

            // A map without the type and without "default" makes the Number cast fail; the catch
            // below then returns defaultDurationMs. The same result follows when adSettings or
            // durationMap is null.
            adSettings?.durationMap?.let {
                if (it.containsKey(type)) {
                    return (it[type] as Number).toLong()
                } else {
                    return (it["default"] as Number).toLong()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return defaultDurationMs
    }

    /**
     * Clears any keys left from the previous round so each refresh starts from the head of the
     * handler's list.
     */
    fun reloadRollingQueue() {
        val handler = BannerIdHandler.getInstance()
        rollingQueue.clear()
        // An empty list gets one reset call before copying; if it is still empty, the queue stays
        // empty and loadNextBanner returns at once.
        if (handler.adTypeList.isEmpty()) {
            handler.reset()
        }
        handler.adTypeList.forEach { type ->
            rollingQueue.offer(type)
        }
    }

    /**
     * Also stores the activity, so the pause and destroy paths have one to post even if
     * startBanner has not run.
     */
    fun initRemoteConfig(activity: BaseActivity2) {
        this.activity = activity
        remoteConfig = FirebaseRemoteConfig.getInstance()
        val configSettings = FirebaseRemoteConfigSettings.Builder().build()
        remoteConfig?.setConfigSettingsAsync(configSettings)
    }

    /**
     * Each call replaces any pending refresh, so only the latest delay counts. For example,
     * scheduleRefresh(20000) followed by scheduleRefresh(5000) one second later gives a single
     * refresh about 6 s after the first call.
     */
    fun scheduleRefresh(duration: Long) {
        CLog.d("JHCHOI", "REFRESH BANNERS!!")
        if (refreshPending) {
            refreshPending = false
            activity?.let{
                initRemoteConfig(it)
            }
        }
        // Passing null removes every callback and message on this handler, not only earlier
        // refresh tasks.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(
            { refreshBannerTask(this) },
            duration
        )
    }

    /**
     * Expects activity to be set already, by startBanner or initRemoteConfig, because of the
     * non-null assertion below.
     */
    fun removeBannerOnDestroy() {
        CLog.e("JDI", "removeBannerOnDestory")
        handler.removeCallbacksAndMessages(null)
        EventBus.getDefault()
            .post(AdDestoryEvent(activity!!))
        currentBanner = null
    }

    /**
     * Cancels the pending refresh before posting PagePauseEvent, so no new banner loads after the
     * pause.
     */
    fun removeBannerOnPause() {
        CLog.e("JHCHOI", "removeBannerOnPause")
        handler.removeCallbacksAndMessages(null)
        currentBanner = null
        EventBus.getDefault()
            .post(PagePauseEvent(activity!!))
        // Clearing this lets the next BANNER_START or startBanner call begin a fresh rotation.
        bannerVisible = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onBannerControlEvent(event: BannerControlEvent) {
        CLog.d("JHCHOI_DIALOG", "onBannerControlEvent!!")
        // EventBus delivers to every registered manager, so only events for this manager's own
        // activity are handled.
        if (activity == event.activity) {
            when (event.status) {
                BannerControlEvent.Companion.BannerStatus.BANNER_START -> {
                    activity?.let {
                        startBanner(it)
                    }
                }

                BannerControlEvent.Companion.BannerStatus.BANNER_PAUSE -> onActivityPause()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onRefreshEvent(event: AdRefreshEvent) {
        // Only sets the flag; nothing reloads until scheduleRefresh is next called.
        refreshPending = true
    }

    interface AdBannerListener {}

    /**
     * Called from loadNextBanner's failure paths, so the two recurse; each pass removes one key,
     * so the depth is at most the queue size. Exceptions here are dropped.
     */
    fun loadNextIfQueued() {
        try {
            if (!rollingQueue.isEmpty()) {
                loadNextBanner()
            }
        } catch (e: Exception) {
        }
    }

    // Shows the current ad unit and its state on screen when the debug preference is set
    fun updateDebugInfo(unit: String, status: Int) {
        if (SharedPreferenceManager.getBoolean(visibleInfoKey, false)) {
            if (status == STATUS_SHOWN) {
                debugInfoView?.setBackgroundColor(Color.BLACK)
                // Whole seconds since the previous shown banner; a banner shown 12.7 s after the
                // last one displays "unit :: 12".
                elapsedSeconds = (System.currentTimeMillis() - lastUpdateTime) / 1000
                lastUpdateTime = System.currentTimeMillis()
                debugInfoView?.text = "$unit :: $elapsedSeconds"
            } else if (status == STATUS_REQUEST) {
                debugInfoView?.setBackgroundColor(Color.BLUE)
                debugInfoView?.text = "$unit request"
            } else if (status == STATUS_FAILED) {
                debugInfoView?.setBackgroundColor(Color.RED)
                debugInfoView?.text = "$unit request"
            }
            debugInfoView?.visibility = View.VISIBLE

        } else {
            // With the debug preference off, the view is hidden whatever the status.
            debugInfoView?.visibility = View.GONE
        }
    }

    /**
     * Shows the next queued key, or skips to the following one when the key has no keyset model,
     * createBanner returns null or an exception is thrown.
     */
    fun loadNextBanner() {
        val unit: String? = rollingQueue.poll()
        if (unit == null || unit.isEmpty()) {
            return
        }
        try {
            // With the screen off, the polled key is dropped and nothing else loads until the
            // queue is refilled.
            if (ScreenStateManager.isScreenOn()) {
                val model = BannerIdHandler.getInstance().getCurrentAd().keysets?.get(unit)
                if (model != null) {
                    var config = createBanner(unit, model)
                    if (config != null) {
                        config.init(activity)
                        config.attach2(bannerContainer)
                    } else {
                        // A null banner means the type is unknown or excluded on this device, so
                        // the next key is tried straight away.
                        loadNextIfQueued()
                    }
                } else {
                    loadNextIfQueued()
                }
            } else {
                CLog.d("JHCHOI", "LCD OFF!!")
                debugInfoView?.text = "LCD OFF!! $unit :: $elapsedSeconds"
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            // The exception is recorded in Crashlytics before the rotation continues with the next
            // key.
            loadNextIfQueued()
        }
    }

    /**
     * Binds the manager to the activity and begins a rotation only when the container's parent is
     * visible and no rotation is running; repeated calls while showing only re-register and
     * rebind.
     */
    fun startBanner(activity: BaseActivity2) {

        // Registration is checked first so that repeated starts do not register twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            CLog.d("JHCHOI_DIALOG", "EVENTBUS REG!!")
            EventBus.getDefault().register(this)
        }

        retryCount = 0
        this.activity = activity
        bannerContainer = activity.findViewById(containerId)
        // With no container, or a container without a View parent, nothing loads.
        val parent = bannerContainer?.parent as? View
        if (parent != null) {
            if (parent.visibility == View.VISIBLE && !bannerVisible) {
                bannerVisible = true
                debugInfoView = activity.findViewById(R.id.ad_type)
                reloadRollingQueue()
                loadNextBanner()
            }
        }
    }

    /**
     * Resets the retry counter before canceling refreshes and posting AdDestoryEvent.
     */
    fun onActivityDestroy() {
        retryCount = 0
        removeBannerOnDestroy()
    }

    /**
     * Resets the retry counter, then cancels refreshes and marks the banner hidden through
     * removeBannerOnPause.
     */
    fun onActivityPause() {
        retryCount = 0
        removeBannerOnPause()
    }

}
