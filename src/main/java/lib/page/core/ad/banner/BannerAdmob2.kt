/*
 * Loads a Google Mobile Ads inline adaptive banner into a caller's layout. init calls
 * checkSdkInit, which marks the SDK ready only when the keyset is valid, and attach2 refuses to
 * load otherwise. On its first call, attach2 creates an AdView, centers it in the layout right
 * away and then requests an ad. Load and event callbacks are moved to the UI thread and forwarded
 * to the base class hooks. hideView and release destroy the AdView that getView returns.
 */
package lib.page.core.ad.banner

import android.os.Build
import android.view.View
import android.view.ViewGroup

import com.google.android.libraries.ads.mobile.sdk.banner.AdSize
import com.google.android.libraries.ads.mobile.sdk.banner.AdView
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdRequest
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError

import lib.page.core.BaseActivity2
import lib.page.core.R
import lib.page.core.connection.AdData
import lib.page.core.util.CLog
import lib.page.core.util.EventLogger

class BannerAdmob2(
    unit: String,
    model: AdData.KeysetModel,
) : AbstractBanner(unit, model) {

    var adUnitId: String? = null
    /**
     * Set true on a successful load and cleared by hideView.
     */
    private var adLoaded = false
    var parentLayout: ViewGroup? = null

    override fun attach2(layout: ViewGroup): View? {
        super.attach2(layout) // 부모 클래스의 attach2 호출
        if (!sdkInitialized) {
            onAdFailed2("NOT init SDK")
            return null
        }
        CLog.i("BannerAdMob try to attach()!!")

        // Only the first attach builds and loads a banner; later calls skip straight to returning
        // the existing view.
        if (adView == null) {
            adUnitId =
                getLocalizedString("admob_banner_key") // 로컬라이즈된 광고 ID 가져오기
            // A missing key reports a failure and leaves adView null, so the next attach2 tries
            // again.
            if (adUnitId == null) {
                onAdFailed2("No ad unit id")
                return null
            }

            // 광고 크기 설정
            val adSize = AdSize.getInlineAdaptiveBannerAdSize(getAdWidth(), 70)

            // AdView 초기화
            val banner = AdView(activity).apply {
                setTag(R.id.adview_type_tag, getProviderName()) // 태그 추가
            }

            // 배너 뷰 추가
            addViewCentered(layout, banner)
            this.adView = banner
            this.parentLayout = layout
            // 광고 로드
            banner.loadAd(
                BannerAdRequest.Builder(adUnitId!!, adSize).build(),
                object : AdLoadCallback<BannerAd> {
                    override fun onAdLoaded(ad: BannerAd) {
                        // 광고가 성공적으로 로드되었을 때
                        activity.runOnUiThread {
                            // The flag is set before onAdLoaded2, so it is already true when that
                            // hook runs.
                            setAdLoaded(true)
                            onAdLoaded2()
                        }
                        ad.setAdEventCallback(object :
                            BannerAdEventCallback {
                            override fun onAdImpression() {
                                activity.runOnUiThread { onAdImpression2() }
                            }

                            override fun onAdClicked() {
                                activity.runOnUiThread { onAdClicked2() }
                            }
                        })
                    }

                    // Failures are logged as an event and passed to onAdFailed2 with the error's
                    // text.
                    override fun onAdFailedToLoad(error: LoadAdError) {
                        // 광고 로드 실패시
                        activity.runOnUiThread {
                            EventLogger.sendEventLog("fail_admob2", error.toString())
                            onAdFailed2(error.toString())
                        }
                    }
                },
            )
        }

        return getView() // 현재 뷰 반환
    }


    override fun getProviderName(): String {
        return "admob"
    }

    override fun hideView() {
        this.adLoaded = false
        val view = getView()
        if (view is AdView) {
            view.destroy()
        }
        super.hideView()
    }

    override fun release() {
        super.release()
        val view = getView()
        if (view is AdView) {
            view.destroy() // 광고 리소스 해제
        }
    }

    /**
     * Returns the screen width in dp, which is the unit the adaptive size expects. On API 30 and
     * up it takes the current window bounds, and below that the display metrics width; the result
     * is then divided by density. For example, 1080 px at density 2.75 gives 392.7, which is
     * truncated to 392.
     */
    fun getAdWidth(): Int {
        var widthPixels = 0
        var density = 0f
        return try {
            val metrics = activity.resources.displayMetrics
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val windowMetrics = activity.windowManager.currentWindowMetrics
                val bounds = windowMetrics.bounds
                widthPixels = bounds.width()
            } else {
                widthPixels = metrics.widthPixels
            }
            density = metrics.density
            ((widthPixels / density).toInt())
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure while reading metrics yields 0.
            0
        }
    }


    fun checkSdkInit() {
        // idHandler must be set before init, or the !! throws; an invalid keyset leaves
        // sdkInitialized unchanged.
        if (idHandler!!.isValid(bannerKey)) {
            // 키셋이 유효하면 SDK 초기화가 끝난 것으로 본다.
            sdkInitialized = true
        }
    }

    override fun init(activity: BaseActivity2): BannerAdmob2 {
        super.init(activity)
        checkSdkInit()
        return this
    }

    fun setAdLoaded(b: Boolean) {
        adLoaded = b
    }
}
