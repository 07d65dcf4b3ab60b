/*
 * Shows a PubMatic OpenWrap 320x50 banner for the shared banner base class. `init` registers the
 * app's Play Store URL with the SDK. `attach` starts a 2 s timeout coroutine, then initializes
 * OpenWrap with a publisher id and profile id read from localized strings. A successful init
 * before the timeout cancels the timer and calls `loadBanner`, which adds the view and forwards
 * its callbacks to `onAdLoaded2`, `onAdClicked2` and `onAdFailed2`. `release` destroys the banner
 * view.
 */
package lib.page.core.ad.banner

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.pubmatic.sdk.common.OpenWrapSDK
import com.pubmatic.sdk.common.OpenWrapSDKConfig
import com.pubmatic.sdk.common.OpenWrapSDKInitializer
import com.pubmatic.sdk.common.POBAdSize
import com.pubmatic.sdk.common.POBError
import com.pubmatic.sdk.common.models.POBApplicationInfo
import com.pubmatic.sdk.openwrap.banner.POBBannerView
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lib.page.core.BaseActivity2
import lib.page.core.BaseApplication2
import lib.page.core.connection.AdData
import lib.page.core.util.CLog

class BannerPubMatic(unit: String?, model: AdData.KeysetModel?) : AbstractBanner(unit, model) {

    private val publisherId = "YOUR_PUBMATIC_PUBLISHER_ID"
    private val profileId = "1165"
    private val bannerProfileId = 1757
    private val initSuccessMessage = "OpenWrap SDK initialization successful"
    private val initFailureMessage = "OpenWrap SDK initialization failed with error : "
    private val sdkTag = "OpenWrapSdk"
    private val sdkVersionLabel = "OpenWrap SDK Version : "
    private val adUnitName = "OpenWrapBannerAdUnit"

    override fun getProviderName(): String {
        return "pubmatic_banner"
    }

    override fun init(activity: BaseActivity2?): AbstractBanner {
        super.init(activity)
        // The store URL is built from the application's package name. Any failure while building
        // it or passing it to the SDK is only recorded in Crashlytics, and `init` still returns
        // `this`.
        val storeUrl = "https://play.google.com/store/apps/details?id=" + BaseApplication2.getContext().packageName
        val applicationInfo = POBApplicationInfo()
        try {
            applicationInfo.storeURL = URL(storeUrl)
            OpenWrapSDK.setApplicationInfo(applicationInfo)
        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
        }
        return this
    }

    public override fun attach(layout: ViewGroup?): View? {
        super.attach(layout)

        val launchTime = System.currentTimeMillis()
        // This timer is tied to the activity's lifecycle scope. After 2000 ms `initTimeout`
        // reports failure on the main thread, unless an init callback cancels it first.
        val cancelJob = mActivity.lifecycleScope.launch(Dispatchers.Default) {
            initTimeout(launchTime)
        }

        val publisherId = getLocalizedString("pubmatic_publisher_id") // publisherId 값
        val profileId = getLocalizedString("pubmatic_profile_id") // profileId 값
        // Both localized strings are asserted non-null, so a missing one throws here. If the
        // profile id is not an integer (for example "abc"), init is skipped and only the
        // still-running timer reports failure after 2 s.
        val profileIdInt = profileId!!.toIntOrNull()
        if (profileIdInt != null) {
            OpenWrapSDK.initialize(
                BaseApplication2.getContext(),
                OpenWrapSDKConfig.Builder(publisherId!!, listOf(profileIdInt)).build(),
                object : OpenWrapSDKInitializer.Listener {
                    override fun onSuccess() {
                        CLog.e("ALPHA_AD", "OpenWrapSDK.initialize onSuccess")
                        // If init finishes after the 2 s timer has already fired (say at 2.5 s),
                        // the job is completed and the failure was already reported, so no banner
                        // is loaded.
                        if (cancelJob.isCompleted) return
                        cancelJob.cancel()
                        loadBanner(layout, publisherId!!, profileIdInt)
                    }

                    override fun onFailure(error: POBError) {
                        CLog.e("ALPHA_AD", "OpenWrapSDK.initialize onFailure error = " + error.errorMessage + " error.errorCode " + error.errorCode)
                        cancelJob.cancel()
                        onAdFailed2(error.errorMessage)
                    }
                })
        }
        // The banner is created asynchronously in `loadBanner`, so this returns whatever `adView`
        // held before this call, not the new banner.
        return adView
    }

    private fun loadBanner(layout: ViewGroup?, publisherId: String, profileId: Int) {
        val adUnitId = getLocalizedString("pubmatic_openwrap_ad_unit_id") // ad unit id 값

        val pobBannerView = POBBannerView(mActivity, publisherId, profileId, adUnitId, POBAdSize.BANNER_SIZE_320x50)

        pobBannerView.setListener(object : POBBannerView.POBBannerViewListener() {
            private val listenerTag = "BRAVO_AD_PUBMATIC"

            override fun onAdReceived(bannerView: POBBannerView) {
                CLog.d(listenerTag, "onAdReceived")
                onAdLoaded2()
            }

            override fun onAdClicked(bannerView: POBBannerView) {
                onAdClicked2()
            }

            override fun onAdFailed(bannerView: POBBannerView, error: POBError) {
                CLog.d(listenerTag, "ONFAIL :: " + error.errorMessage + " :: " + error.getErrorCode())
                onAdFailed2("ERROR_MSG :: " + error.getErrorCode())
            }
        })

        // The view goes into the layout before `loadAd` and is stored in `adView`, so `release`
        // can destroy it even if the load never finishes.
        addViewAtBottom(layout, pobBannerView)
        adView = pobBannerView
        pobBannerView.loadAd()
    }

    /**
     * Only a `POBBannerView` held in `adView` is destroyed; the base class `release` is not called
     * here.
     */
    override fun release() {
        (adView as? POBBannerView)?.destroy()
    }
}
