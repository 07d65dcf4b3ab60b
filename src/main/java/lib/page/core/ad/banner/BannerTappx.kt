/*
 * Loads a Tappx banner. attach2 reads the app key, creates a TappxBanner and centers it in the
 * container. It then wires the listener to the base class's loaded, failed and clicked callbacks
 * and starts one load with auto refresh off. hideView clears and destroys the current banner; no
 * impression callback is forwarded.
 */
package lib.page.core.ad.banner

import android.view.View
import android.view.ViewGroup

import com.tappx.sdk.android.TappxAdError
import com.tappx.sdk.android.TappxBanner
import com.tappx.sdk.android.TappxBannerListener

import lib.page.core.BaseActivity2
import lib.page.core.connection.AdData
import lib.page.core.util.CLog

class BannerTappx(unit: String?, model: AdData.KeysetModel?) : AbstractBanner(unit, model) {
    /**
     * Holds the banner from the latest attach2; hideView destroys it but leaves the reference set.
     */
    private var banner: TappxBanner? = null

    override fun getProviderName(): String {
        return "tappx"
    }

    override fun init(activity: BaseActivity2?): AbstractBanner {
        super.init(activity)
        return this
    }

    override fun hideView() {
        super.hideView()
        if(banner != null) {
            banner!!.removeAllViews()
        }
        if(banner != null) {
            banner!!.destroy()
        }
    }

    /**
     * 배너 부착 함수
     *
     * @param layout 부착할 레이아웃
     */
    override fun attach2(layout: ViewGroup?): View? {
        super.attach2(layout)
        val APPKEY = getLocalizedString("tappx_app_key")
        // With no app key no banner is made, and adView is returned as it stands, holding whatever
        // value it had before this call.
        if (APPKEY != null) {
            CLog.d("DEV_AD", "APPKEY :: $APPKEY")
            banner = TappxBanner(mActivity, APPKEY)
            banner!!.setAdSize(TappxBanner.AdSize.BANNER_320x50)
            CLog.d("DEV_AD", "banner :: $banner")

            adView = banner
            CLog.d("DEV_AD", "banner :: $APPKEY")
            val tappxBanner = banner!!

            tappxBanner.setAdSize(TappxBanner.AdSize.SMART_BANNER)
            // With auto refresh off, each attach2 makes one request, so a new ad needs another
            // attach2.
            tappxBanner.setEnableAutoRefresh(false)
            // 레이아웃에 배너 추가
            addViewCentered(container, tappxBanner)
            // 이벤트 리스너 설정
            tappxBanner.setListener(object : TappxBannerListener {
                override fun onBannerLoaded(tappxBanner: TappxBanner?) {
                    onAdLoaded2()
                }

                override fun onBannerLoadFailed(tappxBanner: TappxBanner?, tappxAdError: TappxAdError?) {
                    // A failure with a null error is dropped, so the base class hears neither
                    // loaded nor failed for that request.
                    if (tappxAdError != null) {
                        onAdFailed2(tappxAdError.name)
                    }
                }

                override fun onBannerClicked(tappxBanner: TappxBanner?) {
                    onAdClicked2()
                }

                override fun onBannerExpanded(tappxBanner: TappxBanner?) {
                }

                override fun onBannerCollapsed(tappxBanner: TappxBanner?) {
                }
            })
            tappxBanner.loadAd()
        }

        return adView
    }
}
