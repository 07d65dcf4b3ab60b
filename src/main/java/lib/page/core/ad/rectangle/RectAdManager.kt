package lib.page.core.ad.rectangle

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import java.util.LinkedList
import java.util.Queue
import lib.page.core.BaseActivity2
import lib.page.core.R
import lib.page.core.ad.rectangle.modules.RectAPS
import lib.page.core.ad.rectangle.modules.RectAdmob
import lib.page.core.ad.rectangle.modules.RectAdmob_N
import lib.page.core.ad.rectangle.modules.RectExelBid
import lib.page.core.connection.AdData
import lib.page.core.events.RectPagePauseEvent
import lib.page.core.util.CLog
import lib.page.core.util.ScreenStateManager
import org.greenrobot.eventbus.EventBus

/**
 * Rotates the rectangle (300x250) ad units of one screen in its R.id.rect_ad_container, as
 * BannerManager does for the bottom banner. Units come from RectAdIdHandler's list in order; a unit
 * that cannot be built or fails is skipped for the next one, and a shown unit is replaced by the
 * next one after its duration.
 */
class RectAdManager {
    /** Posted with the rectangle ad that has just loaded, or null when one failed. */
    class RectAdLoadedEvent(@JvmField val ad: AbstractRectAd?)

    private val containerId = R.id.rect_ad_container
    private var container: ViewGroup? = null
    private var activity: BaseActivity2? = null
    private val queue: Queue<String> = LinkedList()
    private var started = false
    private val statusMap = HashMap<String, Int>()
    private val handler = Handler(Looper.getMainLooper())

    var currentAd: AbstractRectAd? = null
    /** Fallback time (ms) a unit stays before the next one is loaded. */
    var defaultDurationMs: Long = 20000
    var lastUpdateTime: Long = System.currentTimeMillis()
    var currentBadTouch: Int? = null
    var keysetModel: AdData.KeysetModel? = null
    private var remoteConfig: FirebaseRemoteConfig? = null

    fun initRemoteConfig(activity: BaseActivity2) {
        this.activity = activity
        remoteConfig = FirebaseRemoteConfig.getInstance()
        remoteConfig?.setConfigSettingsAsync(FirebaseRemoteConfigSettings.Builder().build())
    }

    /** Returns null for a type without a rectangle unit; the caller skips to the next one. */
    fun createRectAd(unit: String, model: AdData.KeysetModel): AbstractRectAd? {
        return when (model.type) {
            "aps" -> RectAPS(unit, model)
            "admob" -> RectAdmob(unit, model)
            "admob_n" -> RectAdmob_N(unit, model)
            "exelbid", "exelbid_banner" -> RectExelBid(unit, model)
            else -> null
        }
    }

    /** A "duration" key (seconds) of the unit wins over defaultDurationMs. */
    fun resolveDuration(model: AdData.KeysetModel?): Long {
        val seconds = model?.keys?.get("duration")?.toString()?.toDoubleOrNull()?.toLong()
        return if (seconds != null) seconds * 1000L else defaultDurationMs
    }

    /**
     * Starts the rotation when the screen has a visible container and none runs yet.
     */
    fun startBanner(activity: BaseActivity2) {
        this.activity = activity
        container = activity.findViewById(containerId)
        val parent = container?.parent as? View ?: return
        if (parent.visibility == View.VISIBLE && !started) {
            started = true
            reloadQueue()
            loadNextAd()
        }
    }

    fun reloadQueue() {
        val idHandler = RectAdIdHandler.getInstance()
        queue.clear()
        if (idHandler.adTypeList.isEmpty()) {
            idHandler.loadAdInfo()
        }
        queue.addAll(idHandler.adTypeList)
    }

    /**
     * Builds and attaches the next unit of the queue. A unit without a keyset or a rectangle
     * module, or whose start throws, is skipped for the next one.
     */
    fun loadNextAd() {
        val activity = activity ?: return
        if (!started) return
        val unit = queue.poll() ?: return
        if (!ScreenStateManager.isScreenOn()) {
            CLog.d("RECT_AD", "screen off, $unit skipped")
            return
        }
        try {
            val model = RectAdIdHandler.getInstance().getCurrentAd()?.keysets?.get(unit)
            val ad = model?.let { createRectAd(unit, it) }
            if (ad == null) {
                loadNextAd()
                return
            }
            ad.attach3(activity).attach(container)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            loadNextAd()
        }
    }

    fun setStatus(unit: String, status: Int) {
        statusMap[unit] = status
        CLog.d("RECT_AD", "$unit status $status")
    }

    fun getStatus(unit: String): Int? = statusMap[unit]

    /** The loaded unit stays for its duration; then the next one of the list is loaded. */
    fun setLoadedAd(ad: AbstractRectAd) {
        currentAd = ad
        lastUpdateTime = System.currentTimeMillis()
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            if (queue.isEmpty()) reloadQueue()
            loadNextAd()
        }, resolveDuration(ad.keysetModel))
    }

    private fun stop() {
        handler.removeCallbacksAndMessages(null)
        queue.clear()
        started = false
        currentAd = null
        activity?.let { EventBus.getDefault().post(RectPagePauseEvent(it)) }
    }

    fun onActivityPause() {
        stop()
    }

    fun onActivityDestroy() {
        stop()
        activity = null
        container = null
    }
}
