/*
 * Shows a PubMatic OpenWrap native ad, rendered into a small template, in the banner slot.
 * `attach` starts the same 2 s init timeout as the banner variant and initializes OpenWrap with a
 * fixed publisher and profile; success before the timeout leads to `loadAd`. `loadAd` keeps a
 * native ad loader. When an ad arrives, it inflates the template and hands rendering to
 * `NativeListener`, which attaches the rendered view and reports loaded, impression, click and
 * failure to the base class. The loader and the ad are kept in fields so `release` can destroy
 * them.
 */
package lib.page.core.ad.banner

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.pubmatic.sdk.common.OpenWrapSDK
import com.pubmatic.sdk.common.OpenWrapSDKConfig
import com.pubmatic.sdk.common.OpenWrapSDKInitializer
import com.pubmatic.sdk.common.POBError
import com.pubmatic.sdk.common.models.POBApplicationInfo
import com.pubmatic.sdk.nativead.POBNativeAd
import com.pubmatic.sdk.nativead.POBNativeAdListener
import com.pubmatic.sdk.nativead.POBNativeAdLoader
import com.pubmatic.sdk.nativead.POBNativeAdLoaderListener
import com.pubmatic.sdk.nativead.datatype.POBNativeTemplateType
import com.pubmatic.sdk.nativead.views.POBNativeTemplateView
import java.net.MalformedURLException
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lib.page.core.BaseActivity2
import lib.page.core.BaseApplication2
import lib.page.core.connection.AdData
import lib.page.core.databinding.ViewNativePubmaticBinding
import lib.page.core.util.CLog

class BannerPubMatic_N(unit: String?, model: AdData.KeysetModel?) : AbstractBanner(unit, model) {
    private val contextName = "NativeStandardcontext"
    private val publisherId = "YOUR_PUBMATIC_PUBLISHER_ID"
    private val profileId = 1165
    private val adUnitName = "OpenWrapNativeAdUnit"
    private var nativeAd: POBNativeAd? = null
    /**
     * Kept so `release` can destroy it; it is replaced on each `loadAd` call.
     */
    private var adLoader: POBNativeAdLoader? = null // POBNativeAdLoader를 멤버 변수로 선언

    override fun getProviderName(): String {
        return "pubmatic_n"
    }

    override fun init(activity: BaseActivity2?): AbstractBanner {
        super.init(activity)

        val applicationInfo = POBApplicationInfo()
        try {
            // The store URL comes from the activity's package name. If building it fails, the
            // error is only printed and the application info is still set, without a store URL.
            applicationInfo.storeURL = URL("https://play.google.com/store/apps/details?id=${activity?.packageName}")
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }
        OpenWrapSDK.setApplicationInfo(applicationInfo)
        return this
    }

    public override fun attach(layout: ViewGroup?): View? {
        super.attach(layout)

        val launchTime = System.currentTimeMillis()
        val cancelJob = mActivity.lifecycleScope.launch(Dispatchers.Default) {
            initTimeout(launchTime)
        }

        // These local values shadow the fields of the same names, and they are the ones passed to
        // both `initialize` and `loadAd`.
        val publisherId = "YOUR_PUBMATIC_NATIVE_PUBLISHER_ID"
        val profileId = 10054
        OpenWrapSDK.initialize(
            BaseApplication2.getContext(),
            OpenWrapSDKConfig.Builder(publisherId, listOf(profileId)).build(),
            object : OpenWrapSDKInitializer.Listener {
                override fun onSuccess() {
                    CLog.e("BRAVO_AD", "OpenWrapSDK.initialize onSuccess")
                    // A completed job means the 2 s timeout has already reported failure, so a
                    // late init success loads nothing.
                    if (cancelJob.isCompleted) return
                    cancelJob.cancel()
                    loadAd(layout, publisherId, profileId)
                }

                override fun onFailure(error: POBError) {
                    CLog.e("BRAVO_AD", "OpenWrapSDK.initialize onFailure error = " + error.errorMessage + " error.errorCode " + error.errorCode)
                    cancelJob.cancel()
                    onAdFailed2(error.errorMessage)
                }
            },
        )

        // The native view is attached later in `onNativeAdRendered`, so this returns `adView` as
        // it was before this call.
        return adView
    }

    private fun loadAd(layout: ViewGroup?, publisherId: String, profileId: Int) {
        val adUnitId = getLocalizedString("pubmatic_openwrap_ad_unit_id")

        adLoader = POBNativeAdLoader(
            mActivity,
            publisherId,
            profileId,
            adUnitId,
            POBNativeTemplateType.SMALL,
        )

        // Receiving an ad does not yet report it as loaded; the banner counts as loaded only after
        // rendering succeeds in `NativeListener`.
        adLoader?.setAdLoaderListener(object : POBNativeAdLoaderListener {
            override fun onAdReceived(nativeAdLoader: POBNativeAdLoader, nativeAd: POBNativeAd) {
                this@BannerPubMatic_N.nativeAd = nativeAd

                val primaryAdView = inflateNativeView() // Inflate your view using binding
                nativeAd.renderAd(primaryAdView, NativeListener(layout))
            }

            override fun onFailedToLoad(nativeAdLoader: POBNativeAdLoader, error: POBError) {
                CLog.e("onFailedToLoad : " + error.errorCode + " " + error.errorMessage)

                CLog.e("ALPHA_AD", "onFailedToLoad : " + error.errorCode + " " + error.errorMessage)

                onAdFailed2(error.errorMessage)
            }
        })

        adLoader?.loadAd()
    }

    override fun release() {
        // Destroys the ad before its loader; both calls are null-safe when `attach` never got that
        // far.
        nativeAd?.destroy()
        adLoader?.destroy()
    }

    /**
     *  Native AD Render Custom Listener
     */
    inner class NativeListener @SuppressLint("LongLogTag")
    /**
     * Declared inner so it can set the enclosing banner's `adView` and call its callbacks;
     * `layout` is the container the rendered view is added to.
     */
    constructor(private val layout: ViewGroup?) : POBNativeAdListener {

        @SuppressLint("LongLogTag")
        override fun onNativeAdImpression(pobNativeAd: POBNativeAd) {
            onAdImpression2()
        }

        @SuppressLint("LongLogTag")
        override fun onNativeAdClicked(pobNativeAd: POBNativeAd, str: String) {
            onAdClicked2()
        }

        override fun onNativeAdClicked(pobNativeAd: POBNativeAd) {
            onAdClicked2()
        }

        override fun onNativeAdRendered(pobNativeAd: POBNativeAd) {
            CLog.e("onNativeAdRendered : " + pobNativeAd)
            // The SDK's rendered view becomes `adView` and is added at the bottom before
            // `onAdLoaded2` fires.
            adView = pobNativeAd.adView

            addViewAtBottom(layout, pobNativeAd.adView)

            onAdLoaded2()
        }

        override fun onNativeAdRenderingFailed(pobNativeAd: POBNativeAd, error: POBError) {
            CLog.e("onNativeAdRenderingFailed : " + error.errorMessage)
            onAdFailed2(error.errorMessage)
        }

        /**
         * Opened, closed and leaving-application events are not forwarded.
         */
        override fun onNativeAdOpened(pobNativeAd: POBNativeAd) {
        }

        override fun onNativeAdClosed(pobNativeAd: POBNativeAd) {
        }

        override fun onNativeAdLeavingApplication(pobNativeAd: POBNativeAd) {
        }
    }

    /**
     * Inflates the native template view and binds its title, description, media and CTA views.
     **/
    private fun inflateNativeView(): POBNativeTemplateView {
        val layoutInflater = mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // Inflated without a parent; a view reaches the layout only through `onNativeAdRendered`.
        val binding: ViewNativePubmaticBinding =
            ViewNativePubmaticBinding.inflate(
                layoutInflater,
            )

        val nativeTemplate: POBNativeTemplateView = binding.background
        nativeTemplate.title = binding.title
        nativeTemplate.description = binding.desc
        nativeTemplate.mediaView = binding.iconImage
        nativeTemplate.cta = binding.ctaText
        return nativeTemplate
    }
}
