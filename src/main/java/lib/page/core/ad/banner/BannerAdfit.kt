/*
 * Shows an AdFit banner as one AbstractBanner provider. init reads the ad unit id from localized
 * strings, and attach2 builds a BannerAdView, starts the load and returns the view at once. The
 * view is placed centered in the layout only after the load succeeds, and listener events go to
 * the base's onAdLoaded2, onAdFailed2 and onAdClicked2 hooks. release destroys the banner and
 * detaches it. init must run before attach2, or the client id is null.
 */
package lib.page.core.ad.banner

import android.view.View
import android.view.ViewGroup

import com.kakao.adfit.ads.AdListener
import com.kakao.adfit.ads.ba.BannerAdView

import lib.page.core.BaseActivity2
import lib.page.core.util.CLog

class BannerAdfit protected constructor() : AbstractBanner(null, null) {

    /**
     * Null until init runs loadAdUnitId.
     */
    var adUnitId: String? = null

    /**
     * Ad key 설정
     */
    private fun loadAdUnitId() {
        val adId = getLocalizedString("ad_unit_id")
        adUnitId = adId
    }

    override fun attach2(layout: ViewGroup): View? {
        super.attach2(layout)

        // BannerAdView 생성
        val banner = BannerAdView(activity)
        adView = banner
        banner.setClientId(adUnitId)


        // 광고 리스너 설정
        banner.setAdListener(object : AdListener {
            override fun onAdLoaded() {
                // The view joins the layout only here, so a failed load leaves the layout
                // untouched.
                addViewCentered(layout, adView) // layout에 배너 뷰 추가
                onAdLoaded2()
            }

            override fun onAdFailed(errorCode: Int) {
                onAdFailed2(errorCode.toString())
            }

            override fun onAdClicked() {
                onAdClicked2()
            }
        })

        // 광고 로드
        banner.loadAd()
        return adView
    }

    override fun getProviderName(): String {
        return "adfit"
    }

    override fun release() {
        CLog.e("TRACE_0709","remove")
        super.release()
        val banner = adView as? BannerAdView
        banner?.apply {
            destroy() // 광고 리소스 해제
            (parent as? ViewGroup)?.removeView(this) // 레이아웃에서 제거
            adView = null
        }
    }

    override fun init(activity: BaseActivity2): BannerAdfit {
        super.init(activity)
        loadAdUnitId() // 광고 ID 로드
        return this
    }
}
