/*
 * Shows one full-screen ad by walking a queue of ad configurations, creating a network-specific
 * module for each entry until one starts loading, and reports every stage as analytics events.
 * load() fills the queue and calls peekAndInit(), which polls entries, builds a module for the
 * entry's type and calls its loadAd. Modules report back through onLoaded or onLoadFail, and only
 * onLoadFail moves on to the next entry. show() adds the fragment once the module says it is
 * ready, and onViewCreated hands the ad layout to that module. A volatile disposed flag, set on
 * dismissal or destruction, turns late module callbacks into no-ops.
 */
package lib.page.core.ad.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import lib.page.core.BaseApplication
import lib.page.core.BaseApplication2
import lib.page.core.R
import lib.page.core.SharedPreferenceManager
import lib.page.core.ad.BannerManager
import lib.page.core.ad.dialog.banner.APSMrecFull
import lib.page.core.ad.dialog.banner.AdfitMrecFull
import lib.page.core.ad.dialog.banner.AdpieBannerFull
import lib.page.core.ad.dialog.banner.AdpopcornMrecFull
import lib.page.core.ad.dialog.banner.ChartboostMrecFull
import lib.page.core.ad.dialog.banner.DigitalTurbineMrecFull
import lib.page.core.ad.dialog.banner.ExelbidMrecFullMed
import lib.page.core.ad.dialog.banner.LevelPlayMrecFull
import lib.page.core.ad.dialog.banner.LineMrecFull
import lib.page.core.ad.dialog.banner.MintegralMrecFull
import lib.page.core.ad.dialog.banner.MobileFuseMrecFull
import lib.page.core.ad.dialog.banner.PangleMrecFull
import lib.page.core.ad.dialog.banner.PubmaticMrec320x480Full
import lib.page.core.ad.dialog.banner.PubmaticMrecFull
import lib.page.core.ad.dialog.banner.PubnativeMrecFull
import lib.page.core.ad.dialog.banner.TaboolaMrec320x480Full
import lib.page.core.ad.dialog.banner.TappxMrecFull
import lib.page.core.ad.dialog.banner.YandexMrecFull
import lib.page.core.ad.dialog.interstitial.APSInterstitial
import lib.page.core.ad.dialog.interstitial.AdFitInterstitial
import lib.page.core.ad.dialog.interstitial.AdManInterstitial
import lib.page.core.ad.dialog.interstitial.AdPieInterstitial
import lib.page.core.ad.dialog.interstitial.AdPopcornInterstitial
import lib.page.core.ad.dialog.interstitial.AdPopcornInterstitialVideo
import lib.page.core.ad.dialog.interstitial.AdmobInterstitial
import lib.page.core.ad.dialog.interstitial.CaulyInterstitial
import lib.page.core.ad.dialog.interstitial.ChartboostInterstitial
import lib.page.core.ad.dialog.interstitial.CubidInterstitial
import lib.page.core.ad.dialog.interstitial.DTInterstitial
import lib.page.core.ad.dialog.interstitial.LiftOffInterstitial
import lib.page.core.ad.dialog.interstitial.MobileFuseInterstitial
import lib.page.core.ad.dialog.interstitial.PangleInterstitial
import lib.page.core.ad.dialog.interstitial.PubmaticInterstitial
import lib.page.core.ad.dialog.interstitial.TNKInterstitial
import lib.page.core.ad.dialog.interstitial.ZMaticooInterstitial
import lib.page.core.ad.dialog.nativefull.NativeAdPieFull
import lib.page.core.ad.dialog.nativefull.NativeAdmobFull
import lib.page.core.ad.dialog.nativefull.NativeAdpopcornFull
import lib.page.core.ad.dialog.nativefull.NativeExelbidFullMed
import lib.page.core.ad.dialog.nativefull.NativeLevelPlayFull
import lib.page.core.ad.dialog.nativefull.NativeMintegralFull
import lib.page.core.ad.dialog.nativefull.NativeLorreraFull
import lib.page.core.ad.dialog.nativefull.NativePangleFull
import lib.page.core.ad.dialog.nativefull.NativePubmaticFull
import lib.page.core.ad.dialog.nativefull.NativePubnativeFull
import lib.page.core.ad.dialog.nativefull.NativeYandexFull
import lib.page.core.databinding.DialogFullAdBinding
import lib.page.core.util.BaseCoreDialogFragment
import lib.page.core.util.CLog
import lib.page.core.util.EventLogger
import lib.page.core.util.FirebaseOpenAdConfig
import lib.page.core.util.SampledEvent
import lib.page.core.util.SampledEventRepository
import lib.page.core.util.ToastUtil2
import lib.page.core.util.ViewExtensions
import lib.page.core.util.ViewExtensions.onThrottleClick
import java.util.LinkedList
import java.util.Queue

/**
 * Open so subclasses can replace the queue walk in peekAndInit or the load handling in onLoaded.
 * The expected order is newInstance, then load, then show once the module is ready.
 */
@StabilityInferred(parameters = 0)
open class AdFullDialog : BaseCoreDialogFragment() {
    /**
     * Assigned only in onCreateView, so activeClose or onViewCreated code that touches it before
     * the view exists throws UninitializedPropertyAccessException.
     */
    lateinit var binding: DialogFullAdBinding
    /**
     * Set by show. onDismiss notifies it, so it stays null for an instance that was never shown.
     */
    var listener: OnAdListener? = null
    /**
     * Holds the remaining candidates in config order; peekAndInit consumes it from the head and
     * each polled entry is gone for good. It is null until load runs, and show clears it when
     * adding the fragment fails.
     */
    protected var adQueue: Queue<FirebaseOpenAdConfig.KeysetModel>? = null
    /**
     * The entry whose module was last started. It is the fallback model for impression events and
     * the source of the type and level parts of the adf_show event name.
     */
    var currentModel: FirebaseOpenAdConfig.KeysetModel? = null
    /**
     * Replaced each time peekAndInit picks an entry. It is cancelled on load failure and on
     * dismissal, and show uses isReady on it to decide whether to display.
     */
    var adModule: BaseAdFull? = null
    /**
     * Needed by the interstitial types and adfit_mrec_full; when it is null those entries fail at
     * once and the walk moves on.
     */
    var mActivityContext: Context? = null
    /**
     * When null, peekAndInit builds nothing and does not report a load result.
     */
    var mContext: Context? = null

    /**
     * Marked volatile because module callbacks may arrive off the main thread. Nothing here sets
     * it back to false, so once an instance is dismissed or destroyed, later callbacks on it are
     * ignored.
     */
    @Volatile
    private var disposed: Boolean = false
    /**
     * Filled by onLoaded and shown only in debug mode: in the overlay texts and in the toast from
     * show.
     */
    var loadedType: String = ""
    var loadedLevelName: String = ""
    /**
     * Set by load and appended as the last part of most event names.
     */
    var actionName: String = ""

    /**
     * Joins the parts with underscores, then strips trailing underscores so an empty last part
     * leaves no separator. For example, ("adf_imp", "pgl_i", "mid", "") becomes
     * "adf_imp_pgl_i_mid_" and then "adf_imp_pgl_i_mid". An empty middle part still leaves a
     * double underscore.
     */
    private fun eventName(vararg parts: String): String =
        parts.joinToString("_").trimEnd('_')
    /**
     * Maps each known type constant to a short code used in event names. Any other type is cut to
     * its first 10 characters, so "level_play_mrec_full" is logged as "level_play".
     */
    private fun getShortType(type: String): String {
        return when (type) {
            TYPE_ADMOB -> "admob"
            TYPE_ADMOB_INTERSTITIAL -> "admob_i"
            TYPE_ADFIT_INTERSTITIAL -> "aft_i"
            TYPE_CAULY_INTERSTITIAL -> "cly_i"
            TYPE_ADPIE_INTERSTITIAL -> "ap_i"
            TYPE_APS_INTERSTITIAL -> "aps_i"
            TYPE_MOBILEFUSE_INTERSTITIAL -> "mfu_i"
            TYPE_NEW_CUBID_INTERSTITIAL -> "cub_i"
            TYPE_PANGLE_INTERSTITIAL -> "pgl_i"
            TYPE_TNK_INTERSTITIAL -> "tnk_i"
            TYPE_LIFTOFF_INTERSTITIAL -> "lft_i"
            TYPE_DT_INTERSTITIAL -> "dt_i"
            TYPE_ADPOPCORN_INTERSTITIAL -> "apc_i"
            TYPE_ADPOPCORN_INTERSTITIAL_VIDEO -> "apc_iv"
            TYPE_ADPOPCORN_VIDEO_MIX -> "apc_vm"
            TYPE_ADMAN_INTERSTITIAL -> "adm_i"
            TYPE_PANGLE_MREC_FULL -> "pgl_mf"
            TYPE_TABOOLA_MREC_320X480 -> "tab_m3"
            TYPE_LINE_MREC_FULL -> "line_mf"
            TYPE_MOBILEFUSE_MREC_FULL -> "mfu_mf"
            TYPE_TAPPX_MREC_FULL -> "tpx_mf"
            TYPE_ADPIE_MREC_FULL -> "ap_mf"
            TYPE_DT_MREC_FULL -> "dt_mf"
            TYPE_MINTEGRAL_MREC_FULL -> "mtg_mf"
            TYPE_ADFIT_MREC_FULL -> "aft_mf"
            TYPE_LORRERA_NATIVE_FULL -> "mw_nf"
            TYPE_ADPOPCORN_NATIVE_FULL -> "apc_nf"
            TYPE_MINTEGRAL_NATIVE_FULL -> "mtg_nf"
            TYPE_PANGLE_NATIVE_FULL -> "pgl_nf"
            TYPE_YANDEX_NEW_NATIVE_FULL -> "yx_nf"
            TYPE_PUBNATIVE_NATIVE_FULL -> "pbn_nf"
            TYPE_ADPIE2_NATIVE_FULL -> "ap3_nf"
            TYPE_CHARTBOOST_INTERSTITIAL -> "cb_i"
            TYPE_PUBMATIC_MREC_FULL -> "pub_mf"
            TYPE_PUBMATIC_NATIVE_FULL -> "pub_nf"
            TYPE_PUBMATIC_MREC_320X480 -> "pub_m3"
            TYPE_PUBMATIC_INTERSTITIAL -> "pub_i"
            TYPE_APS_MREC_FULL -> "aps_mf"
            TYPE_ADPOPCORN_MREC_FULL -> "apc_mf"
            TYPE_PUBNATIVE_MREC_FULL -> "pbn_mf"
            TYPE_CHARTBOOST_MREC_FULL -> "cb_mf"
            TYPE_ZMATICOO_INTERSTITIAL -> "zmt_i"
            TYPE_YANDEX_NEW_MREC_FULL -> "yx_mf"
            TYPE_EXELBID_NATIVE_FULL -> "exb_nf"
            TYPE_EXELBID_MREC_FULL -> "exb_mf"
            else -> type.take(10)
        }
    }

    /**
     * Uses the given model, otherwise currentModel; when both are null no event is sent.
     * onViewCreated always passes null, so the name comes from currentModel.
     */
    private fun onImpression(model: FirebaseOpenAdConfig.KeysetModel? = null) {
        if (disposed) return
        CLog.d("Imp Ad")
        val keysetModel = model ?: currentModel ?: return
        val eventName: String = eventName("adf_imp", getShortType(keysetModel.type), getShortName(keysetModel.name), actionName)
        EventLogger.sendEventLog(eventName)
    }

    /**
     * Checks disposed both before and inside the main-thread hop, because dismissal can happen
     * between the two. Sampled packages store an "S_adf_err" event locally, while other packages
     * send "adf_err" directly. Both then cancel the failed module and advance the queue.
     */
    fun onLoadFail(model: FirebaseOpenAdConfig.KeysetModel? = null) {
        if (disposed) {
            CLog.v("onLoadFail ignored (disposed) : $model")
            return
        }
        runOnMainThread {
            if (disposed) return@runOnMainThread
            CLog.v("onLoadFail : $model")
            // Uses the application context because this can run while the fragment is not
            // attached.
            val context: Context = BaseApplication2.getAppContext()
            val isSampled: Boolean = SampledEventRepository.Companion.isSampleTargetPackage(context)
            val eventName: String
            if (isSampled) {
                if (model != null) {
                    // A blank level name drops the level part, for example ("S_adf_err", "pgl_i",
                    // "home") gives "S_adf_err_pgl_i_home".
                    eventName = if (!model.name.isBlank()) {
                        eventName("S_adf_err", getShortType(model.type), getShortName(model.name), actionName)
                    } else {
                        eventName("S_adf_err", getShortType(model.type), actionName)
                    }
                } else {
                    // Without a model, the module's class name stands in for the type. If there is
                    // no module at all, this part is empty.
                    val name = adModule?.javaClass?.simpleName.orEmpty()
                    eventName = eventName("S_adf_err", name, actionName)
                }

                // The empty handler silently drops any failure of the local sampled-event write.
                val exceptionHandler =
                    CoroutineExceptionHandler { _, throwable ->
                    }
                // Runs in the process-wide scope on IO, so the write is not cancelled when this
                // dialog is destroyed.
                ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO + exceptionHandler) {
                    val repository: SampledEventRepository = SampledEventRepository(context)
                    repository.insertSampledEvent(SampledEvent(eventName = eventName)).join()
                }
            } else {
                if (model != null) {
                    eventName = if (!model.name.isBlank()) {
                        eventName("adf_err", getShortType(model.type), getShortName(model.name), actionName)
                    } else {
                        eventName("adf_err", getShortType(model.type), actionName)
                    }
                } else {
                    val name = adModule?.javaClass?.simpleName.orEmpty()
                    eventName = eventName("adf_err", name, actionName)
                }

                EventLogger.sendEventLog(eventName)
            }
            // Cancels the failing module before peekAndInit replaces adModule. With the queue
            // empty, peekAndInit ends by reporting a failed load for actionName.
            adModule?.cancel()
            peekAndInit()
        }
    }

    /**
     * Same as onImpression but with the "adf_rimp" prefix, for modules that report their own
     * display.
     */
    fun onShowFromAdModule(model: FirebaseOpenAdConfig.KeysetModel? = null) {
        if (disposed) return
        CLog.d("Imp Ad")
        val keysetModel = model ?: currentModel ?: return
        val eventName: String = eventName("adf_rimp", getShortType(keysetModel.type), getShortName(keysetModel.name), actionName)
        EventLogger.sendEventLog(eventName)
    }

    /**
     * Picks the next usable entry, builds its module, starts loading and logs a request event. If
     * nothing usable remains, it reports a failed result to BaseApplication.
     */
    protected open fun peekAndInit() {
        // This local shadows the field of the same name and is copied into the field only after
        // loadAd.
        var currentModel: FirebaseOpenAdConfig.KeysetModel? = null
        // Polls until a usable entry turns up or the queue runs out. Entries with isShow false are
        // dropped, as are Yandex native-full entries on API 29. For example, with [A (isShow
        // false), B (yandex native, API 29), C], C is chosen and A and B are consumed.
        while (currentModel == null && !adQueue.isNullOrEmpty()) {
            currentModel = adQueue?.poll()
            if (currentModel != null && !currentModel.isShow) {
                currentModel = null
            }
            if (currentModel != null && Build.VERSION.SDK_INT == 29 && currentModel.type == TYPE_YANDEX_NEW_NATIVE_FULL) {
                currentModel = null
            }
        }
        CLog.e("WTF_JDI", "PeekAndInit : ${currentModel?.type}, name : ${currentModel?.name}, $actionName")

        mContext?.let { context ->
            currentModel?.let { model ->
                when (model.type) {
                    TYPE_ADMOB_INTERSTITIAL -> adModule = AdmobInterstitial(context, this)
                    TYPE_ADMOB -> adModule = NativeAdmobFull(context, this)
                    TYPE_LORRERA_NATIVE_FULL -> {
                        CLog.e("JDI_LOG", "PeekAndInit mobon_native_full Init")
                        adModule = NativeLorreraFull(context, this)
                    }

                    TYPE_PUBNATIVE_NATIVE_FULL -> adModule = NativePubnativeFull(context, this)
                    TYPE_PANGLE_NATIVE_FULL -> adModule = NativePangleFull(context, this)
                    TYPE_ADPIE2_NATIVE_FULL -> {
                        CLog.e("JDI_LOG", "PeekAndInit adpie_nateve_full Init")
                        adModule = NativeAdPieFull(context, this)
                    }

                    TYPE_YANDEX_NEW_NATIVE_FULL -> adModule = NativeYandexFull(context, this)
                    "level_play_native_full_v2" -> adModule = NativeLevelPlayFull(context, this)
                    TYPE_MINTEGRAL_NATIVE_FULL -> adModule = NativeMintegralFull(context, this)
                    TYPE_ADPOPCORN_NATIVE_FULL -> adModule = NativeAdpopcornFull(context, this)
                    TYPE_PUBMATIC_NATIVE_FULL -> {
                        CLog.e("JDI_LOG", "PeekAndInit pubmatic_nativefull Init")
                        adModule = NativePubmaticFull(context, this)
                    }
                    TYPE_EXELBID_NATIVE_FULL -> {
                        CLog.e("JDI_LOG", "PeekAndInit exelbid_nativefull Init")
                        adModule = NativeExelbidFullMed(context, this)
                    }
                    TYPE_ADPIE_INTERSTITIAL -> adModule = AdPieInterstitial(context, this)

                    TYPE_ADPIE_MREC_FULL -> adModule = AdpieBannerFull(context, this)
                    "playlevel_mrec_full" -> adModule = DigitalTurbineMrecFull(context, this)
                    TYPE_APS_MREC_FULL -> adModule = APSMrecFull(context, this)
                    "level_play_mrec_full" -> adModule = LevelPlayMrecFull(context, this)
                    TYPE_EXELBID_MREC_FULL -> {
                        CLog.e("JDI_LOG", "PeekAndInit exelbid_mrec_full Init")
                        adModule = ExelbidMrecFullMed(context, this)
                    }

                    TYPE_MINTEGRAL_MREC_FULL -> adModule = MintegralMrecFull(context, this)
                    TYPE_ADPOPCORN_MREC_FULL -> adModule = AdpopcornMrecFull(context, this)
                    TYPE_ADFIT_MREC_FULL -> {
                        // When there is no activity context, onLoadFail reports this entry and
                        // advances the queue, and the `also { return }` stops this call so loadAd
                        // is not run on the previous adModule. On the main thread that advance
                        // happens synchronously and recursively.
                        mActivityContext?.let { adModule = AdfitMrecFull(it, this) } ?: onLoadFail(model).also { return }
                    }

                    TYPE_CHARTBOOST_MREC_FULL -> adModule = ChartboostMrecFull(context, this)
                    TYPE_PUBNATIVE_MREC_FULL -> adModule = PubnativeMrecFull(context, this)
                    TYPE_MOBILEFUSE_MREC_FULL -> adModule = MobileFuseMrecFull(context, this)
                    TYPE_LINE_MREC_FULL -> adModule = LineMrecFull(context, this)
                    TYPE_YANDEX_NEW_MREC_FULL -> adModule = YandexMrecFull(context, this)
                    TYPE_TAPPX_MREC_FULL -> adModule = TappxMrecFull(context, this)
                    TYPE_TABOOLA_MREC_320X480 -> adModule = TaboolaMrec320x480Full(context, this)
                    TYPE_DT_MREC_FULL -> adModule = DigitalTurbineMrecFull(context, this)
                    TYPE_PANGLE_MREC_FULL -> adModule = PangleMrecFull(context, this)
                    TYPE_PUBMATIC_MREC_FULL -> {
                        CLog.e("JDI_LOG", "PeekAndInit pubmatic_mrec_full Init")
                        adModule = PubmaticMrecFull(context, this)
                    }
                    TYPE_PUBMATIC_MREC_320X480 -> {
                        CLog.e("JDI_LOG", "PeekAndInit pubmatic_mrec_full Init")
                        adModule = PubmaticMrec320x480Full(context, this)
                    }
                    TYPE_ADFIT_INTERSTITIAL -> {
                        mActivityContext?.let { adModule = AdFitInterstitial(it, this) } ?: onLoadFail(model).also { return }
                    }

                    TYPE_CHARTBOOST_INTERSTITIAL -> {
                        mActivityContext?.let { adModule = ChartboostInterstitial(it, this) } ?: onLoadFail(model).also { return }
                    }

                    TYPE_ZMATICOO_INTERSTITIAL -> {
                        mActivityContext?.let { adModule = ZMaticooInterstitial(it, this) } ?: onLoadFail(model).also { return }
                    }

                    TYPE_CAULY_INTERSTITIAL -> {
                        mActivityContext?.let { adModule = CaulyInterstitial(it, this) } ?: onLoadFail(model).also { return }
                    }

                    TYPE_PANGLE_INTERSTITIAL -> {
                        mActivityContext?.let { adModule = PangleInterstitial(it, this) } ?: onLoadFail(model).also { return }
                    }

                    TYPE_APS_INTERSTITIAL -> {
                        mActivityContext?.let { adModule = APSInterstitial(it, this) } ?: onLoadFail(model).also { return }
                    }

                    TYPE_PUBMATIC_INTERSTITIAL -> {
                        mActivityContext?.let { adModule = PubmaticInterstitial(it, this) } ?: onLoadFail(model).also { return }
                    }

                    TYPE_MOBILEFUSE_INTERSTITIAL -> {
                        mActivityContext?.let { adModule = MobileFuseInterstitial(it, this) } ?: onLoadFail(model).also { return }
                    }

                    TYPE_NEW_CUBID_INTERSTITIAL -> {
                        mActivityContext?.let { adModule = CubidInterstitial(it, this) } ?: onLoadFail(model).also { return }
                    }

                    TYPE_TNK_INTERSTITIAL -> {
                        mActivityContext?.let { adModule = TNKInterstitial(it, this) } ?: onLoadFail(model).also { return }
                    }

                    TYPE_ADMAN_INTERSTITIAL -> {
                        mActivityContext?.let { adModule = AdManInterstitial(it, this) } ?: onLoadFail(model).also { return }
                    }

                    TYPE_LIFTOFF_INTERSTITIAL -> {
                        mActivityContext?.let { adModule = LiftOffInterstitial(it, this) } ?: onLoadFail(model).also { return }
                    }

                    TYPE_ADPOPCORN_INTERSTITIAL -> {
                        mActivityContext?.let { adModule = AdPopcornInterstitial(it, this) } ?: onLoadFail(model).also { return }
                    }

                    TYPE_DT_INTERSTITIAL -> {
                        mActivityContext?.let { adModule = DTInterstitial(it, this) } ?: onLoadFail(model).also { return }
                    }

                    TYPE_ADPOPCORN_INTERSTITIAL_VIDEO -> {
                        mActivityContext?.let { adModule = AdPopcornInterstitialVideo(it, this) } ?: onLoadFail(model).also { return }
                    }
                    else -> {
                        onLoadFail(model)
                        return
                    }
                }

                CLog.e("WTF_JDI", "PeekAndInit Ad Module : $adModule, thread : ${Thread.currentThread().name}")
                // Starts the load. The outcome comes back later through onLoaded or onLoadFail.
                adModule?.loadAd(model)
                this.currentModel = currentModel
                if (SampledEventRepository.Companion.isSampleTargetPackage(context)) {
                    // Unlike the other events, this name is plain concatenation without actionName
                    // or trimming, for example "S_adf_req_pgl_i_none" when the level name has no
                    // known keyword.
                    val eventName: String = "S_adf_req_" + getShortType(model.type) + "_" + getShortName(model.name)
                    // The write is launched in the view's lifecycle scope, so it is cancelled with
                    // the view. If the first emitted owner is null, nothing is written.
                    lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> }) {
                        // Wait for the view lifecycle before writing the sampled event
                        viewLifecycleOwnerLiveData.asFlow().first()?.let { lifecycleOwner ->
                            lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                                val  repository: SampledEventRepository = SampledEventRepository(requireContext())
                                repository.insertSampledEvent(SampledEvent(eventName = eventName)).join()
                            }.join()
                        }
                    }
                } else {
                    EventLogger.sendEventLog("adf_req_" + getShortType(model.type) + "_" + getShortName(model.name))
                }
                // Returns after starting a load, so the failure report below runs only when the
                // queue yielded no entry.
                return
            }

            BaseApplication.setAdLoadResult(false, actionName)
        }
    }

    /**
     * Runs the block inline on the main thread. Otherwise it posts the block to the fragment's
     * lifecycle scope, where it is dropped once that lifecycle is destroyed.
     */
    private fun runOnMainThread(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            lifecycleScope.launch(Dispatchers.Main.immediate) {
                block()
            }
        }
    }

    /**
     * Swaps the countdown and progress views for the close button. It needs the view to exist.
     */
    fun activeClose() {
        binding.progressTime.visibility = View.GONE
        binding.progressClose.visibility = View.GONE
        binding.progressCloseBtn.visibility = View.VISIBLE
    }

    /**
     * The first guard makes repeat calls no-ops. A dialog that is not attached is only marked
     * disposed, so its pending callbacks stop. An IllegalStateException from the framework
     * dismissal is logged and recorded instead of crashing.
     */
    override fun dismissAllowingStateLoss() {
        if (disposed) {
            CLog.v("dismissAllowingStateLoss ignored (disposed)")
            return
        }
        if (!isAdded || fragmentManager == null) {
            CLog.v("dismissAllowingStateLoss ignored (not attached)")
            disposed = true
            return
        }
        try {
            super.dismissAllowingStateLoss()
        } catch (e: IllegalStateException) {
            CLog.w("dismissAllowingStateLoss swallowed: ${e.message}")
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Sends two events: one with the full level name before the short type, and "adf_click" with
     * the usual type, level and action order.
     */
    fun onClick(adModel: FirebaseOpenAdConfig.KeysetModel) {
        if (disposed) return
        runOnMainThread {
            if (disposed) return@runOnMainThread
            CLog.d("onClick Ad")

            val s: String = eventName("click_native_it", adModel.name, getShortType(adModel.type))
            EventLogger.sendEventLog(s)
            val eventName1: String = eventName("adf_click", getShortType(adModel.type), getShortName(adModel.name), actionName)
            EventLogger.sendEventLog(eventName1)
        }
    }

    /**
     * Applies the full-screen style before the dialog is built.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.dialog_fullscreen)
        // Self-dismiss an instance restored from saved state.
        if (savedInstanceState != null) {
            // A restored instance is recorded as a non-fatal exception plus an event and then
            // dismisses itself, which also marks it disposed.
            FirebaseCrashlytics.getInstance().recordException(
                IllegalStateException("AdFullDialog restored from saved state, self-dismissing")
            )
            EventLogger.sendEventLog("adfull_restored_from_saved_state")
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        binding = DialogFullAdBinding.inflate(inflater, container, false)
        // The inflated root is not attached to the container; the dialog hosts it.
        return binding.root
    }

    /**
     * Sets the flag before the framework teardown, so callbacks that fire during teardown are
     * ignored.
     */
    override fun onDestroy() {
        disposed = true
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Sets disposed first so module callbacks racing the dismissal are ignored. It then resets the
     * touch counter to -1 and stamps the last ad time, cancels the module and tells the listener.
     */
    override fun onDismiss(dialog: DialogInterface) {
        disposed = true
        super.onDismiss(dialog)
        SharedPreferenceManager.putInt(ViewExtensions.TOUCH_COUNT, -1)
        SharedPreferenceManager.putLong(ViewExtensions.LAST_AD_SHOWN_TIME, System.currentTimeMillis())

        adModule?.cancel()
        listener?.onDismiss()
    }

    /**
     * Records the loaded type and level for the debug display and logs "adf_loaded". It neither
     * stops nor advances the queue, so the remaining entries stay queued.
     */
    open fun onLoaded(adModel: FirebaseOpenAdConfig.KeysetModel) {
        if (disposed) {
            CLog.v("onLoaded ignored (disposed)")
            return
        }
        CLog.d("onLoaded : $adModel, actionName = $actionName $this")

        loadedType = adModel.type
        loadedLevelName = adModel.name
        // A blank level name omits the level part, for example ("adf_loaded", "cly_i", "home")
        // gives "adf_loaded_cly_i_home".
        if (!adModel.name.isBlank()) {
            EventLogger.sendEventLog(eventName("adf_loaded", getShortType(adModel.type), getShortName(adModel.name), actionName))
        }
        else {
            EventLogger.sendEventLog(
                eventName("adf_loaded", getShortType(adModel.type), actionName)
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        CLog.e("onViewCreated : $this")
        // For Cauly and TNK the dialog's own view is hidden and its window stops receiving
        // touches, so touches go to the window behind it.
        if (adModule is CaulyInterstitial) {
            binding.root.visibility = View.GONE
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        } else if (adModule is TNKInterstitial) {
            binding.root.visibility = View.GONE
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }

        // The module renders into adLayout, then the impression event uses currentModel.
        adModule?.showAd(binding.adLayout, activity)
        onImpression(null)
        // The close button always dismisses.
        binding.progressCloseBtn.onThrottleClick {
            dismissAllowingStateLoss()
        }
        // This tests the fully qualified class name, so every module from the interstitial package
        // matches through its package segment. For example,
        // "lib.page.core.ad.dialog.interstitial.AdmobInterstitial" contains "interstitial", so
        // tapping anywhere on the root dismisses.
        if (adModule != null && adModule!!.javaClass.name.contains("interstitial")) {
            binding.root.onThrottleClick {
                dismissAllowingStateLoss()
            }
        }

        // In debug mode the overlay shows the loaded type on one line and the level plus
        // actionName on the other.
        if (SharedPreferenceManager.getBoolean(BannerManager.getDebugModeKey(), false)) {
            binding.txtDebugAction.visibility = View.VISIBLE
            binding.txtDebugAction.text = loadedType

            binding.txtDebugAction2.visibility = View.VISIBLE
            binding.txtDebugAction2.text = "$loadedLevelName $actionName"
        }
    }

    /**
     * Checks in order: with no module it calls onFail, and with a module that is not ready it
     * calls onNotLoaded. Otherwise it removes any fragment already under the tag and adds this
     * one. When the add cannot proceed, or anything throws, it reports onFail, cancels the module
     * and clears the queue.
     */
    fun show(manager: FragmentManager, listener: OnAdListener) {
        CLog.d("WTF_JDI", "show Preload Ad : $adModule, isLoaded = ${adModule?.isReady()}")
        this.listener = listener

        if (adModule == null) {
            listener.onFail()
            return
        }

        if (!adModule!!.isReady()) {
            listener.onNotLoaded()
            return
        }

        adModule?.let { ad ->
            try {
                manager.findFragmentByTag("NativeAdDialog")?.let { existing ->
                    if (existing.isAdded) {
                        // Uses a synchronous commit so the lookup on the next line no longer finds
                        // the removed fragment.
                        manager.beginTransaction().remove(existing).commitNowAllowingStateLoss()
                    }
                }
                // Readiness is checked again, and the add is skipped if this instance is already
                // added or another fragment still holds the tag.
                if (ad.isReady() && !isAdded && manager.findFragmentByTag("NativeAdDialog") == null) {
                    manager.beginTransaction()
                        .add(this, "NativeAdDialog")
                        .commitAllowingStateLoss()
                    val current = currentModel
                    // Without a current model the event carries only the action, for example
                    // "adf_show_home".
                    val eventName: String = if (current == null) {
                        eventName("adf_show", actionName)
                    } else {
                        eventName("adf_show", getShortType(current.type), getShortName(current.name), actionName)
                    }
                    EventLogger.sendEventLog(eventName)

                    if (SharedPreferenceManager.getBoolean(BannerManager.getDebugModeKey(), false)) {
                        ToastUtil2.message("$loadedType , $loadedLevelName , $actionName")
                    }
                } else {
                    listener.onFail()
                    adModule?.cancel()
                    adQueue?.clear()
                }
            } catch (t: Exception) {
                listener.onFail()
                adModule?.cancel()
                adQueue?.clear()

                // Swallow and report to Crashlytics.
                FirebaseCrashlytics.getInstance().recordException(t)
            }
        }
    }

    /**
     * Scans the keywords in the listed order and returns the name from the first keyword found to
     * its end, so "highest" and "lowest" win over "high" and "low". For example, "pangle_highest"
     * gives "highest" and "admob_low_2" gives "low_2". A name with no keyword, including a blank
     * one, gives "none".
     */
    fun getShortName(adName: String): String {
        setOf("highest", "lowest", "high", "mid", "med", "low", "last").forEach {
            val indexOf = adName.indexOf(it)
            if (indexOf != -1) {
                return adName.substring(indexOf)
            }
        }
        return "none"
    }

    /**
     * Stores the contexts and actionName, copies the models into a fresh queue and starts the
     * walk. An exception from the first peekAndInit is printed and swallowed. It must run before
     * show, because show needs adModule.
     */
    fun load(
        context: Context,
        adModels: List<FirebaseOpenAdConfig.KeysetModel>,
        actionName: String,
        activityContext: Context? = null
    ) {
        this.mContext = context
        this.mActivityContext = activityContext
        this.actionName = actionName
        adQueue = LinkedList(adModels)
        try {
            CLog.v("Start Load by Queue: " + adQueue!!.size)
            peekAndInit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * onNotLoaded means a module exists but is not ready yet. onFail means there was no module or
     * the fragment could not be added. onDismiss follows every dismissal.
     */
    interface OnAdListener {
        fun onNotLoaded()

        fun onFail()

        fun onDismiss()
    }

    companion object {
        /**
         * These type strings are matched against each entry's type field in peekAndInit and
         * getShortType.
         */
        const val TYPE_MINTEGRAL_MREC_FULL = "mintegral_mrec_full"
        const val TYPE_LINE_MREC_FULL = "line_mrec_full"
        const val TYPE_ADMOB = "admob"
        const val TYPE_ADMOB_INTERSTITIAL = "admob_interstitial"
        const val TYPE_ADFIT_INTERSTITIAL = "adfit_interstitial"
        const val TYPE_ADFIT_MREC_FULL = "adfit_mrec_full"
        const val TYPE_CAULY_INTERSTITIAL = "cauly_interstitial"
        const val TYPE_ADPIE_INTERSTITIAL = "adpie_interstitial"
        const val TYPE_ADPIE_MREC_FULL = "adpie_mrec_full"
        const val TYPE_YANDEX_NEW_MREC_FULL = "yandex_new_mrec_full"
        const val TYPE_APS_INTERSTITIAL = "aps_interstitial"
        const val TYPE_DT_MREC_FULL = "dt_mrec_full"
        const val TYPE_DT_INTERSTITIAL = "dt_interstitial_v2"
        const val TYPE_APS_MREC_FULL = "aps_mrec_full"
        const val TYPE_ADPOPCORN_MREC_FULL = "adpopcorn_mrec_full"
        const val TYPE_CHARTBOOST_MREC_FULL = "chartboost_mrec_full"
        const val TYPE_TAPPX_MREC_FULL = "tappx_mrec_full"
        const val TYPE_PUBNATIVE_MREC_FULL = "pubnative_mrec_full"
        const val TYPE_MOBILEFUSE_MREC_FULL = "mobilefuse_mrec_full"
        const val TYPE_MOBILEFUSE_INTERSTITIAL = "mobilefuse_interstitial"
        const val TYPE_EXELBID_MREC_FULL = "exelbid_mrec_full"
        const val TYPE_PANGLE_MREC_FULL = "pangle_mrec_full"
        const val TYPE_NEW_CUBID_INTERSTITIAL = "new_cubid_interstitial"
        const val TYPE_TNK_INTERSTITIAL = "tnk2_interstitial"
        const val TYPE_PANGLE_INTERSTITIAL = "pangle_interstitial"
        const val TYPE_ADPOPCORN_INTERSTITIAL = "adpopcorn_interstitial"
        const val TYPE_ADPOPCORN_INTERSTITIAL_VIDEO = "adpopcorn_interstitial_video"
        const val TYPE_ADPOPCORN_VIDEO_MIX = "adpopcorn_video_mix"
        const val TYPE_PUBNATIVE_NATIVE_FULL = "pubnative_native_full"
        const val TYPE_PANGLE_NATIVE_FULL = "pangle_native_full"
        const val TYPE_YANDEX_NEW_NATIVE_FULL = "yandex_new_native_full"
        const val TYPE_LORRERA_NATIVE_FULL = "lorrera_native_full"
        const val TYPE_ADPIE2_NATIVE_FULL = "adpie3_native_full"
        const val TYPE_MINTEGRAL_NATIVE_FULL = "mintegral_native_full"
        const val TYPE_CHARTBOOST_INTERSTITIAL = "chartboost_interstitial"
        const val TYPE_LIFTOFF_INTERSTITIAL = "liftoff_interstitial"
        const val TYPE_PUBMATIC_MREC_FULL = "pubmatic_mrec_full"
        const val TYPE_PUBMATIC_MREC_320X480 = "pubmatic_mrec_320x480"
        const val TYPE_TABOOLA_MREC_320X480 = "taboola_mrec_320x480"
        const val TYPE_ADMAN_INTERSTITIAL = "adman_interstitial"
        const val TYPE_PUBMATIC_NATIVE_FULL = "pubmatic_native_full"
        const val TYPE_PUBMATIC_INTERSTITIAL = "pubmatic_interstitial"
        const val TYPE_ADPOPCORN_NATIVE_FULL = "adpopcorn2_native_full"
        const val TYPE_ZMATICOO_INTERSTITIAL = "zmaticoo_interstitial"
        const val TYPE_EXELBID_NATIVE_FULL = "exelbid_native_full"

        /**
         * The "animation" argument is stored only when one is given; otherwise the arguments
         * bundle is empty. The instance has no queue or module until load is called.
         */
        fun newInstance(targetAnimation: Int? = null): AdFullDialog {
            val bundle = Bundle().apply {
                if (targetAnimation != null) {
                    putInt("animation", targetAnimation)
                }
            }
            return AdFullDialog().apply {
                arguments = bundle
            }
        }
    }
}
