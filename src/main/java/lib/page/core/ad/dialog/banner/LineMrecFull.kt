/*
 * Loads a FiveAd custom-layout ad, read from the line_* keys, into a full-screen dialog layout and
 * reports the outcome to AdFullDialog. The public loadAd initializes the SDK if needed and checks
 * it on a background coroutine. It then switches to the main thread for the inner loadAd, which
 * inflates the layout, starts a 2000 ms timeout and begins the async load. The timer, the load
 * callback and the error callback race through claimResult, so only the first of them reports.
 * cancel stops both coroutines and detaches the ad layout.
 */
package lib.page.core.ad.dialog.banner

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.five_corp.ad.FiveAd
import com.five_corp.ad.FiveAdConfig
import com.five_corp.ad.FiveAdCustomLayout
import com.five_corp.ad.FiveAdCustomLayoutEventListener
import com.five_corp.ad.FiveAdErrorCode
import com.five_corp.ad.FiveAdInterface
import com.five_corp.ad.FiveAdLoadListener
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import lib.page.core.ad.dialog.AdFullDialog
import lib.page.core.ad.dialog.BaseAdFull
import lib.page.core.databinding.LayoutLineMrecFullBinding
import lib.page.core.util.CLog
import lib.page.core.util.FirebaseOpenAdConfig.KeysetModel
import lib.page.core.util.ViewExtensions.onThrottleClick

class LineMrecFull(val context: Context, val dialog: AdFullDialog) : BaseAdFull()  {

    var adLayout: FiveAdCustomLayout? = null
    var binding: LayoutLineMrecFullBinding? = null
    private var timeoutJob: Job? = null
    private var initJob: Job? = null
    private var loaded: Boolean = false

    /**
     * Locked because the timer runs on Dispatchers.Default while the load callbacks may arrive on
     * another thread; the first caller sets loaded and gets true, and every later caller gets
     * false.
     */
    private fun claimResult(): Boolean = synchronized(this) {
        if (loaded) false else { loaded = true; true }
    }
    override fun cancel() {
        initJob?.cancel()
        timeoutJob?.cancel()
        adLayout?.let { layout ->
            layout.parent?.let { parent ->
                if (parent is ViewGroup) {
                    parent.removeView(layout)
                }
            }
            layout.removeAllViews()
        }
        adLayout = null
    }

    /**
     * True as soon as the inner loadAd creates the layout, before its load completes, and false
     * after cancel.
     */
    override fun isReady(): Boolean = adLayout != null

    override fun loadAd(item: KeysetModel) {
        val appKey = (item.keySet["line_app_key"] ?: return dialog.onLoadFail(item)) as String
        val unitId = (item.keySet["line_banner_key"] ?: return dialog.onLoadFail(item)) as String


        val fiveAdConfig = FiveAdConfig(appKey)

        fiveAdConfig.isTest = false

        // Skipped when the SDK already reports initialized, and the config built above is then
        // unused.
        if (!FiveAd.isInitialized()) {
            FiveAd.initialize(context, fiveAdConfig)
        }

        initJob = CoroutineScope(Dispatchers.Default).launch {
            try {
                val result = withTimeoutOrNull(2000) {
                    FiveAd.isInitialized()
                }
                // Only a true result proceeds; false, or null from the 2000 ms limit, reports
                // failure.
                if (result == true) {
                    // The load creates views, so it is switched to the main thread.
                    withContext(Dispatchers.Main) {
                        loadAd(item, unitId)
                    }
                } else {
                    dialog.onLoadFail(item)
                }
            } catch (e: Exception) {
                // cancel() cancels initJob, and the resulting CancellationException lands here
                // with isActive false, so a cancelled load reports no failure.
                if (!isActive) return@launch
                e.printStackTrace()
                dialog.onLoadFail(item)
            }
        }
    }

    override fun showAd(container: ViewGroup, activity: Activity?) {
        binding?.let { bind ->
            bind.root.let {
                container.addView(it, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                return
            }
        }
        // No layout was inflated yet, so there is nothing to show and the dialog is closed
        // instead.
        dialog.dismissAllowingStateLoss()
    }

    fun loadAd(item: KeysetModel, unitId: String) {
        binding = LayoutLineMrecFullBinding.inflate(LayoutInflater.from(context), null, false)

        binding?.adClose?.onThrottleClick {
            dialog.dismissAllowingStateLoss()
        }

        binding?.progressCloseBtn?.onThrottleClick {
            dialog.dismissAllowingStateLoss()
        }

        // Reset so the new timer and callbacks can claim this attempt.
        loaded = false
        // Stops a timer left from an earlier attempt, which would otherwise claim this attempt and
        // report failure.
        timeoutJob?.cancel()

        adLayout = FiveAdCustomLayout(context, unitId)

        timeoutJob = CoroutineScope(Dispatchers.Default).launch {
            delay(2000)
            if (claimResult()) {
                // Recorded as a non-fatal Crashlytics exception only when the timeout wins the
                // race.
                FirebaseCrashlytics.getInstance().recordException(Exception("AdFullBannerLine_LoadTimeOutException!!"))
                CLog.e("TimeOut")
                dialog.onLoadFail(item)
            }
        }

        adLayout?.let { layout ->
            layout.setEventListener(object : FiveAdCustomLayoutEventListener {
                // View errors are ignored; only load errors reach the dialog.
                override fun onViewError(p0: FiveAdCustomLayout, p1: FiveAdErrorCode) {}

                override fun onClick(p0: FiveAdCustomLayout) {
                    super.onClick(p0)
                    dialog.onClick(item)
                }
            })

            layout.setLoadListener(object : FiveAdLoadListener {
                private val TAG = "FiveAdLoadListener"
                override fun onFiveAdLoad(p0: FiveAdInterface) {
                    if (!claimResult()) return
                    timeoutJob?.cancel()
                    CLog.d(TAG, "onFiveAdLoad: slotId = ${p0.slotId}")
                    // After cancel adLayout is null, so a load that still wins the claim adds no
                    // view and reports nothing.
                    adLayout?.let {
                        binding?.bannerView?.addView(it)
                        dialog.onLoaded(item)
                    }
                }

                // Logged before claiming, so a late error is still visible in the log though not
                // reported.
                override fun onFiveAdLoadError(p0: FiveAdInterface, p1: FiveAdErrorCode) {
                    CLog.d(TAG, "onFiveAdError: slotId = ${p0.slotId}, errorCode = $p1")
                    if (!claimResult()) return

                    timeoutJob?.cancel()
                    dialog.onLoadFail(item)
                }
            })

            // Called after both listeners are set, so no early callback is missed.
            layout.loadAdAsync()
        }
    }
}
