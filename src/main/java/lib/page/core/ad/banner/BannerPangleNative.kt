/*
 * Loads a Pangle native ad once the Pangle SDK reports that init succeeded, and builds its view
 * from view_native_pangle. init runs PAGSdk.init when bannerKey is valid; only success sets
 * sdkInitialized, so a failed init leaves attach2 to time out. attach2 returns at once while a
 * lifecycle coroutine waits up to 2000 ms for the flag. loadNative then requests the ad, fills the
 * layout's texts, moves the SDK's media and logo views into their frames, adds the result at the
 * bottom of layout and registers it for impressions and clicks. nativeAd keeps the ad for release.
 */
package lib.page.core.ad.banner

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeRequest
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import lib.page.core.BaseActivity2
import lib.page.core.R
import lib.page.core.connection.AdData
import lib.page.core.util.CLog

/**
 * Pangle native ad of the "pangle_native_placement_id" placement, shown in view_native_pangle.
 */
class BannerPangleNative(unit: String, model: AdData.KeysetModel) : AbstractBanner(unit, model) {
    private var nativeAd: PAGNativeAd? = null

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
                    // There is no retry, so sdkInitialized stays false for this instance and
                    // attach2 ends in "Init TimeOut".
                    CLog.e("BannerPangleNative init fail : $code $message")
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
                // was seen in time. A success at 450 ms is noticed at the 600 ms check.
                true
            }
            // A banner hidden during the wait loads nothing.
            if (finished) return@launch
            if (result == true) {
                loadNative(layout)
            } else {
                onAdFailed2("Init TimeOut")
            }
        }
        // Returns the current adView, not the ad requested in this call, because that is set later
        // in onAdLoaded.
        return adView
    }

    private fun loadNative(layout: ViewGroup) {
        CLog.i("BannerPangleNative try to attach()!!")
        PAGNativeAd.loadAd(
            getLocalizedString("pangle_native_placement_id"),
            PAGNativeRequest(),
            object : PAGNativeAdLoadListener {
                override fun onAdLoaded(ad: PAGNativeAd) {
                    // The ad is kept so release can destroy it; adView holds only the built view.
                    nativeAd = ad
                    // Inflated without a parent and cast to ViewGroup, since it becomes the
                    // container passed to registerViewForInteraction.
                    val view = LayoutInflater.from(activity).inflate(R.layout.view_native_pangle, null) as ViewGroup
                    val data = ad.nativeAdData
                    val title = view.findViewById<TextView>(R.id.ad_title)
                    val cta = view.findViewById<TextView>(R.id.ad_call_to_action)
                    // The title, description and button text come straight from the ad's data,
                    // with no checks for null or empty values.
                    title.text = data.title
                    view.findViewById<TextView>(R.id.ad_desc).text = data.description
                    cta.text = data.buttonText
                    (data.mediaView.parent as? ViewGroup)?.removeView(data.mediaView)
                    view.findViewById<FrameLayout>(R.id.ad_media).addView(data.mediaView)
                    (data.adLogoView.parent as? ViewGroup)?.removeView(data.adLogoView)
                    view.findViewById<FrameLayout>(R.id.ad_logo).addView(data.adLogoView)

                    adView = view
                    // Added to layout before registration, so the registered container is already
                    // on screen.
                    addViewAtBottom(layout, view)
                    // The title and call-to-action views go in the first list and the media view
                    // in the second, and the whole view is the container.
                    ad.registerViewForInteraction(view, listOf(title, cta), listOf(data.mediaView), null,
                        object : PAGNativeAdInteractionListener {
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
                    // Reported only after the texts, media, logo and interaction listener are all
                    // in place.
                    onAdLoaded2()
                }

                override fun onError(code: Int, message: String?) {
                    // The failure text joins the SDK code and message, for example "40000 :
                    // timeout".
                    onAdFailed2("$code : $message")
                }
            }
        )
    }

    override fun getProviderName(): String = "new_pangle_n"

    override fun release() {
        super.release()
        nativeAd?.destroy()
        // Clearing the field keeps a later release from destroying the same ad twice.
        nativeAd = null
    }

    override fun init(activity: BaseActivity2): BannerPangleNative {
        super.init(activity)
        initSdk()
        return this
    }
}
