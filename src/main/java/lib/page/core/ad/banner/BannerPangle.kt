/*
 * Loads a Pangle 320x50 banner once the Pangle SDK reports that init succeeded. When bannerKey is
 * valid, init starts PAGSdk.init: success sets sdkInitialized, while failure only logs, so the
 * later wait in attach2 ends in "Init TimeOut". attach2 returns at once, and a lifecycle coroutine
 * polls the flag before loadBanner requests the ad. The loaded ad is kept in bannerAd, its view
 * becomes adView and is added centered, and release destroys the ad.
 */
package lib.page.core.ad.banner

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import lib.page.core.BaseActivity2
import lib.page.core.connection.AdData
import lib.page.core.util.CLog

/**
 * Pangle 320x50 banner of the "pangle_banner_placement_id" placement.
 */
class BannerPangle(unit: String, model: AdData.KeysetModel) : AbstractBanner(unit, model) {
    private var bannerAd: PAGBannerAd? = null

    private fun initSdk() {
        if (idHandler.isValid(bannerKey)) {
            PAGSdk.init(activity, PAGConfig.Builder()
                .appId(getLocalizedString("pangle_app_id"))
                .supportMultiProcess(false)
                .build(), object : PAGSdk.PAGInitCallback {
                override fun success() {
                    sdkInitialized = true
                }

                override fun fail(code: Int, message: String?) {
                    // There is no retry, so sdkInitialized stays false for this instance.
                    CLog.e("BannerPangle init fail : $code $message")
                }
            })
        }
    }

    override fun attach2(layout: ViewGroup): View? {
        super.attach2(layout)
        activity.lifecycleScope.launch {
            // Waits up to 2000 ms for the SDK, checking every 200 ms.
            val result = withTimeoutOrNull(2000) {
                while (!sdkInitialized) {
                    delay(200)
                }
                // withTimeoutOrNull yields null after 2000 ms, so result == true means the flag
                // was seen. With checks at 0, 200, 400, 600 ms, a success at 450 ms is seen at 600
                // ms.
                true
            }
            // A banner hidden during the wait loads nothing.
            if (finished) return@launch
            if (result == true) {
                loadBanner(layout)
            } else {
                onAdFailed2("Init TimeOut")
            }
        }
        // Returns the current adView, not the banner requested in this call, because that one is
        // set later in onAdLoaded.
        return adView
    }

    private fun loadBanner(layout: ViewGroup) {
        CLog.i("BannerPangle try to attach()!!")
        PAGBannerAd.loadAd(
            getLocalizedString("pangle_banner_placement_id"),
            PAGBannerRequest(PAGBannerSize.BANNER_W_320_H_50),
            object : PAGBannerAdLoadListener {
                override fun onAdLoaded(ad: PAGBannerAd) {
                    // The ad is kept so release can destroy it; adView holds only its view.
                    bannerAd = ad
                    ad.setAdInteractionListener(object : PAGBannerAdInteractionListener {
                        override fun onAdShowed() {
                            onAdImpression2()
                        }

                        override fun onAdClicked() {
                            onAdClicked2()
                        }

                        // Dismissal reports nothing.
                        override fun onAdDismissed() {
                        }
                    })
                    adView = ad.bannerView
                    addViewCentered(layout, ad.bannerView)
                    // Reported after the view is in the layout and the interaction listener is
                    // set.
                    onAdLoaded2()
                }

                override fun onError(code: Int, message: String?) {
                    // The failure text joins the SDK code and message, for example "20001 : no
                    // fill".
                    onAdFailed2("$code : $message")
                }
            }
        )
    }

    override fun getProviderName(): String = "new_pangle"

    override fun release() {
        super.release()
        // Clearing the field keeps a later release from destroying the same ad twice.
        bannerAd?.destroy()
        bannerAd = null
    }

    override fun init(activity: BaseActivity2): BannerPangle {
        super.init(activity)
        initSdk()
        return this
    }
}
