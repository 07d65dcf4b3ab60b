/*
 * Shows a banner ad from the FiveAd SDK inside a caller-supplied ViewGroup and reports the outcome
 * through the base class callbacks. init() has to run before attach2(), because it stores the app
 * and slot keys and starts SDK setup; attach2() then polls for readiness and hands off to
 * loadAd(). There are two separate two-second limits, one on SDK readiness and one on the ad load.
 * The shared loadDone flag lets only the first of load success, load error or load timeout be
 * reported. release() cancels both jobs and detaches the layout.
 */
package lib.page.core.ad.banner

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.five_corp.ad.FiveAd
import com.five_corp.ad.FiveAdConfig
import com.five_corp.ad.FiveAdCustomLayout
import com.five_corp.ad.FiveAdCustomLayoutEventListener
import com.five_corp.ad.FiveAdErrorCode
import com.five_corp.ad.FiveAdInterface
import com.five_corp.ad.FiveAdLoadListener
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import lib.page.core.BaseActivity2
import lib.page.core.connection.AdData
import lib.page.core.util.CLog

/**
 * Banner backed by FiveAdCustomLayout. init() reads the keys and starts SDK setup. attach2() waits
 * for the FiveAd.isInitialized() check and then loads into the given group.
 */
@SuppressLint
class BannerLine(unit: String, model: AdData.KeysetModel) : AbstractBanner(unit, model) {
    var appKey = ""
    var bannerKey2: String? = null
    private val tag = "BannerLine"
    var layout: FiveAdCustomLayout? = null
    /**
     * Fails the load if no SDK callback arrives within two seconds; it is replaced on each
     * loadAd() and cancelled by release().
     */
    private var timeoutJob: Job? = null
    /**
     * Whichever of onFiveAdLoad, onFiveAdLoadError or the timeout sets this first wins, and the
     * other two then return early; loadAd() resets it for each new load.
     */
    private var loadDone = false
    /**
     * Readiness poll started by attach2(); release() cancels it so a released banner does not go
     * on to load.
     */
    private var initJob: Job? = null
    override fun attach2(group: ViewGroup?): View? {
        super.attach2(group)

        if (group == null){
            onAdFailed2("Layout is Null")
            return null
        }
        initJob = mActivity.lifecycleScope.launch {
            // withTimeout throws after 2000 ms, so with 500 ms pauses the SDK is checked at
            // roughly 0, 500, 1000 and 1500 ms; runCatching routes the timeout to onFailure.
            runCatching  { withTimeout(2000L){
                // wait until the SDK reports that it is initialized
                while (!FiveAd.isInitialized()) {
                    delay(500L)
                }
                true
            } }.onSuccess {
                if (it == true){
                    sdkInitialized = true
                    loadAd(group)
                }
            }.onFailure {
                // A cancel from release() is no timeout.
                if (isActive) onAdFailed2("LINE init timeout")
            }
        }
        // The banner reaches the screen through addViewAtBottom once loading succeeds, so the
        // returned value can still be null.
        return layout
    }

    override fun getProviderName() = "line"

    override fun release() {
        super.release()
        // Both jobs are cancelled before the layout is dropped, so neither the poll nor the timer
        // can act on a released banner.
        initJob?.cancel()
        timeoutJob?.cancel()
        // The layout is detached from its parent before being cleared and nulled, which keeps a
        // stale ad off the screen.
        layout?.parent?.let { (it as? ViewGroup)?.removeView(layout) }
        layout?.removeAllViews()
        layout = null
    }

    fun initSdk(){
        if (mActivity == null || mActivity.isDestroyed || mActivity.isFinishing) {
            onAdFailed2("Activity is null")
            return
        }
        CLog.d("initSdk")
        // Skipping initialize when the SDK is already up lets several banners share one SDK setup.
        val config = FiveAdConfig(appKey)
        config.isTest = false
        if (!FiveAd.isInitialized()) {
            FiveAd.initialize(mActivity, config)
        }
    }

    override fun init(activity: BaseActivity2): BannerLine {
        super.init(activity)
        appKey = getAdKey("line_app_key")
        bannerKey2 = getAdKey("line_banner_key")
        // The keys have to be read first, since FiveAdConfig is built from appKey.
        initSdk()
        return this
    }

    @SuppressLint
    fun loadAd(viewGroup: ViewGroup) {
        CLog.d("loadAd : " + viewGroup.width)
        if (mActivity == null || mActivity.isDestroyed || mActivity.isFinishing){
            onAdFailed2("Activity is null")
            return
        }
        // Each call builds a fresh layout, so the flag is reset and any earlier timer cancelled;
        // otherwise a stale timer could fail the new load.
        loadDone = false
        timeoutJob?.cancel()
        layout = FiveAdCustomLayout(viewGroup.context, bannerKey2)
        this.adView = layout

        // タイムアウト検知処理
        timeoutJob = mActivity?.lifecycleScope?.launch(Dispatchers.Main) {
            delay(2000L)
            // 2秒待ってもコールバックがここない場合はロードに失敗したとみなす
            if (!loadDone) {
                loadDone = true
                FirebaseCrashlytics.getInstance().recordException(Exception("BannerLine_LoadTimeOutException!!"))
                CLog.e("TimeOut")
                onAdFailed2("Timeout")
            }
        }

        layout?.setEventListener(object : FiveAdCustomLayoutEventListener {
            override fun onViewError(p0: FiveAdCustomLayout, p1: FiveAdErrorCode) {

            }

            override fun onClick(p0: FiveAdCustomLayout) {
                super.onClick(p0)
                // Clicks on the banner are forwarded to the base class click callback.
                onAdClicked2()
            }
        })

        layout?.setLoadListener(object : FiveAdLoadListener {
            private val tag: String = "FiveAdLoadListener"

            override fun onFiveAdLoad(fiveAd: FiveAdInterface) {
                if (loadDone) {
                    return
                }
                loadDone = true

                timeoutJob?.cancel()

                CLog.d(tag, "onFiveAdLoad: slotId = " + fiveAd.slotId)
                // layout is null after release(), so a late load adds nothing and reports no
                // success.
                layout?.let { addViewAtBottom(viewGroup, it); onAdLoaded2()}
            }

            override fun onFiveAdLoadError(fiveAd: FiveAdInterface, errorCode: FiveAdErrorCode) {
                // The log comes before the guard, so errors arriving after another outcome still
                // show up in the log.
                CLog.d(tag, "onFiveAdError: slotId = " + fiveAd.slotId + ", errorCode = " + errorCode)

                if (loadDone) {
                    return
                }
                loadDone = true

                timeoutJob?.cancel()
                onAdFailed2(errorCode.name)
            }
        })
        layout?.loadAdAsync() // ロード
    }
}
