/*
 * Shows a Yandex sticky banner sized to the container's width. init stores the activity, marks the
 * SDK ready and calls MobileAds.initialize, whose completion sets isInit again. attach2 reports
 * failure when isInit is false and otherwise calls loadBanner. loadBanner creates a BannerAdView,
 * sets its unit ID, size and listener, and requests an ad; the view joins the layout only after an
 * ad loads. attach2 also has a coroutine path that polls isInit for up to two seconds, then either
 * loads or reports a timeout.
 */
package lib.page.core.ad.banner

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.lifecycleScope

import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.banner.BannerAdSize
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.common.MobileAds

import kotlin.math.roundToInt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import lib.page.core.BaseActivity2
import lib.page.core.connection.AdData
import lib.page.core.util.CLog

class BannerYandex(unit: String, model: AdData.KeysetModel) : AbstractBanner(unit, model) {
    private var activity2: Context? = null
    /**
     * Holds the polling coroutine from attach2; it runs in mActivity's lifecycleScope, so it ends
     * when that lifecycle is destroyed.
     */
    private var attachJob: Job? = null

    override fun getProviderName(): String {
        return "yandex_new_banner"
    }

    override fun init(activity: BaseActivity2?): BannerYandex {
        super.init(activity)
        activity2 = activity

        this.initSdk()
        return this
    }

    fun initSdk() {
        // isInit is set before the SDK finishes initializing, so attach2 can load right after
        // init; the completion callback sets it again.
        isInit = true
        CLog.e("Init Start")
        MobileAds.initialize(mActivity) {
            this@BannerYandex.isInit = true
        }
    }

    override fun hideView() {
        // Only a BannerAdView is destroyed here, before the base hideView runs; any other adView
        // is left to the base class.
        if(adView is BannerAdView) {
            (adView as BannerAdView).destroy()
        }

        super.hideView()
    }

    override fun attach2(layout: ViewGroup): View? {
        super.attach2(layout)
        CLog.e("Attach Start : ${this.isInit}")
        if(!this.isInit) {
            CLog.e("Fail")
            onAdFailed2("NOT init SDK")
            return null
        }

        // 바로 시작 가능
        if (this.isInit) {
            this.loadBanner(layout)
        } else { // 초기화가 안됐으면 최대 2초 대기
            val startTime = System.currentTimeMillis()

            CLog.w("JDI222 : isInit false")

            // Polls on Dispatchers.Default every 500 ms until isInit is true or 2000 ms pass; e.g.
            // if init completes at 1200 ms, the check after the delay ending near 1500 ms sees it
            // and loads.
            this.attachJob = mActivity.lifecycleScope.launch(Dispatchers.Default) {
                while (!this@BannerYandex.isInit && (System.currentTimeMillis() - startTime) < 2000) { // 2초 대기
                    delay(500)

                    CLog.w("JDI222 : delay loop")
                }

                when {// Yandex 초기화
                    this@BannerYandex.isInit -> {
                        this@BannerYandex.loadBanner(layout)
                    }

                    // A cancelled job, for example after the lifecycle is destroyed, ends without
                    // loading or reporting.
                    !isActive -> { // 작업이 취소된 경우 처리 없음
                    }

                    (System.currentTimeMillis() - startTime) > 2000 -> {
                        CLog.w("JDI333 : fail init")
                        // 2초 대기 후도 실패 시 실패 처리
                        withContext(Dispatchers.Main) {
                            onAdFailed2("Yandex Init Timeout")
                        }
                    }
                }
            }
        }

        return adView
    }

    fun loadBanner(layout: ViewGroup) {
        try {
            // 배너 광고 뷰 생성 및 설정
            val bannerAdView = BannerAdView(mActivity)
            adView = bannerAdView
            val bannerId = getLocalizedString("yandex_banner_unit_id")
            CLog.e("UnitId : ${bannerId}")
            // 기기의 너비에 맞게 배너 사이즈 조정
            val width = layout.width
            // Converts pixels to dp. A layout not yet measured (width 0) falls back to the screen
            // width, e.g. 1080 px / 2.75 = 392.7, rounded to 393 dp; a 720 px layout at density
            // 2.0 gives 360 dp.
            val adWidth = ((if (width == 0) layout.resources.displayMetrics.widthPixels else width) /
                    layout.resources.displayMetrics.density).roundToInt()

            bannerAdView.setAdSize(BannerAdSize.stickySize(mActivity, adWidth))
            bannerAdView.setAdUnitId(bannerId)
            bannerAdView.setBannerAdEventListener(object : BannerAdEventListener {
                override fun onAdLoaded() {
                    // isDestroyed != false is true both when mActivity is null and when it is
                    // destroyed; then the banner is destroyed and no loaded callback fires.
                    if (mActivity?.isDestroyed != false) {
                        CLog.e("Destroy : $mActivity")
                        bannerAdView.destroy()
                        return
                    }

                    onAdLoaded2()

                    // The view is added only after a fill, so a failed request leaves nothing in
                    // the layout.
                    addViewAtBottom(layout, bannerAdView)
                }

                override fun onAdFailedToLoad(error: AdRequestError) {
                    onAdFailed2(error.description)
                }

                override fun onAdClicked() {
                    onAdClicked2()
                }

                override fun onImpression(impressionData: ImpressionData?) {
                    CLog.i("onImpression : $impressionData")
                    onAdImpression2()
                }

                override fun onLeftApplication() {
                    CLog.e("onLeftApplication")
                }

                override fun onReturnedToApplication() {
                    CLog.e("onReturnedToApplication")
                }
            })
            // 광고 요청 시작
            val adRequest = AdRequest.Builder().build()
            bannerAdView.loadAd(adRequest)
        }catch (e: Exception) {
            onAdFailed2(e.message)
        }
    }
}
