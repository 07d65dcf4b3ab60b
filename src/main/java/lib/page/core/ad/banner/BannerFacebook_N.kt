/*
 * Loads a Facebook Audience Network native banner ad and renders it into a container view. init
 * runs the base init and then initializes the SDK only when idHandler enables bannerKey; attach2
 * depends on that step and reports "NOT init SDK" without it. attach2 starts an asynchronous load.
 * When a load matches the current nativeBannerAd, the listener inflates a NativeAdLayout, fills it
 * through renderAd, stores it in adView and calls onAdLoaded2. Errors, clicks and impressions go
 * to the matching base callbacks, and hideView or release destroy the ad object.
 */
package lib.page.core.ad.banner

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdOptionsView
import com.facebook.ads.AdSettings
import com.facebook.ads.AudienceNetworkAds
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdListener
import com.facebook.ads.NativeBannerAd
import lib.page.core.BaseActivity2
import lib.page.core.BaseApplication2
import lib.page.core.R
import lib.page.core.connection.AdData
import lib.page.core.util.CLog

class BannerFacebook_N(unit: String, model: AdData.KeysetModel) :
    AbstractBanner(unit, model) {

    /**
     * Replaced on every attach2 that gets past the SDK check; hideView sets it to null, so late
     * callbacks from an older ad fail the identity check in onAdLoaded.
     */
    private var nativeBannerAd: NativeBannerAd? = null
    private var placementKey: String? = ""

    private fun initSdk() {
        // When the key is not enabled, sdkInitialized is not set here, and attach2 then reports
        // failure instead of loading.
        if (idHandler.isEnabled(bannerKey)) {
            AudienceNetworkAds.initialize(activity)
            AdSettings.addTestDevice("3231be33637b9d9bc814700b91534105")
            sdkInitialized = true
        }
    }

    override fun init(activity: BaseActivity2): BannerFacebook_N {
        super.init(activity)
        initSdk()
        return this
    }


    override fun attach2(group: ViewGroup?): View? {
        // The base attach2 runs first, even when the SDK check below then fails.
        super.attach2(group)

        if (!sdkInitialized) {
            onAdFailed2("NOT init SDK")
            return null
        }

        // Read again on each attach from the localized string "facebook_native_banner_key".
        placementKey = getLocalizedString("facebook_native_banner_key")


        nativeBannerAd = NativeBannerAd(activity, placementKey)
        nativeBannerAd!!.loadAd(
            nativeBannerAd!!.buildLoadAdConfig()
                .withAdListener(object : NativeAdListener {

                    // The message passed on is null when adError is null.
                    override fun onError(ad: Ad?, adError: AdError?) {
                        CLog.i("BannerFacebook_N onError   ${adError?.errorMessage}")
                        onAdFailed2(adError?.errorMessage)
                    }

                    override fun onAdLoaded(ad: Ad?) {
                        // Identity check: if attach2 has since made a new ad or hideView cleared
                        // the field, a callback from an older ad is ignored.
                        if (nativeBannerAd != null && nativeBannerAd === ad) {
                            // Inflate Native Banner Ad into Container
                            val view = LayoutInflater.from(BaseApplication2.getContext())
                                .inflate(R.layout.layout_facebook, null)
                            // The root of layout_facebook must be a NativeAdLayout, otherwise this
                            // cast throws ClassCastException.
                            val adView = view as NativeAdLayout

                            // renderAd fills the layout and also adds it to group.
                            renderAd(nativeBannerAd!!, adView, group)
                            // adView is stored before onAdLoaded2 runs.
                            this@BannerFacebook_N.adView = adView
                            onAdLoaded2()
                        }
                    }

                    override fun onAdClicked(ad: Ad?) {
                        onAdClicked2()
                    }

                    override fun onLoggingImpression(ad: Ad?) {
                        onAdImpression2()
                    }

                    override fun onMediaDownloaded(ad: Ad?) {
                    }

                })
                .build()
        )

        // The load is asynchronous, so this returns adView as it stands now; the view for this
        // request is set later in onAdLoaded.
        return adView
    }

    override fun getProviderName(): String {
        return "facebook_n"
    }

    override fun hideView() {
        super.hideView()
        // Destroyed and cleared, so a callback that arrives later for this ad no longer matches
        // the field.
        nativeBannerAd?.destroy()
        nativeBannerAd = null
    }

    override fun release() {
        super.release()
        nativeBannerAd?.destroy()
    }

    private fun renderAd(ad: NativeBannerAd, nativeAdLayout: NativeAdLayout, group: ViewGroup?) {
        // Clears any earlier view registration of this ad before registerViewForInteraction
        // registers the new views.
        ad.unregisterView()
        // Add the Native Ad View to your ad container
        val inflater = LayoutInflater.from(BaseApplication2.getContext())
        // Inflate the Ad View.
        val adView = inflater.inflate(R.layout.view_native_fackbook, null) as LinearLayout
        // The inflated LinearLayout is nested inside the NativeAdLayout that renderAd later adds
        // to group.
        nativeAdLayout.addView(adView)
        // Add the AdOptionsView
        val adChoicesContainer = adView.findViewById<RelativeLayout>(R.id.ad_choices_container)
        val adOptionsView =
            AdOptionsView(this@BannerFacebook_N.activity, ad, nativeAdLayout)
        // Emptied first so the container holds exactly one AdOptionsView, at index 0.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)
        // Create native UI using the ad metadata.
        val nativeAdTitle = adView.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdSocialContext = adView.findViewById<TextView>(R.id.native_ad_social_context)
        val sponsoredLabel = adView.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdIconView: MediaView = adView.findViewById(R.id.native_icon_view)
        val nativeAdCallToAction: Button = adView.findViewById(R.id.native_ad_call_to_action)
        // Set the text.
        nativeAdCallToAction.text = ad.adCallToAction
        // INVISIBLE, not GONE, so the button keeps its space in the layout when the ad has no call
        // to action.
        nativeAdCallToAction.visibility = if (ad.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdTitle.text = ad.advertiserName
        nativeAdSocialContext.text = ad.adSocialContext
        sponsoredLabel.text = ad.sponsoredTranslation
        // Register the Title and CTA button to listen for clicks.
        val clickableViews: MutableList<View> = ArrayList()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)
        // Only the title and the call-to-action button take clicks; the MediaView is passed as the
        // icon view.
        ad.registerViewForInteraction(adView, nativeAdIconView, clickableViews)

        // addViewAtBottom gets group as given, which may be null.
        addViewAtBottom(group, nativeAdLayout)
    }
}
