/*
 * Shows a Google Mobile Ads native ad inside an inflated view_native_admob layout, appended at the
 * bottom of the caller's layout. When the keyset is valid, init runs checkSdkInitNative, which
 * reads the native key and marks the SDK ready; otherwise attach2 fails fast. attach2 then calls
 * loadNativeAd. On load, the ad's assets are bound into the view, the ad is registered with its
 * media view, and impression and click events are forwarded to the base hooks on the UI thread.
 * One NativeAd is held at a time, and it is destroyed when replaced or on release.
 */
package lib.page.core.ad.banner

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoader
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoaderCallback
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdRequest
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView

import lib.page.core.BaseActivity2
import lib.page.core.R
import lib.page.core.connection.AdData
import lib.page.core.util.CLog

@SuppressLint
class BannerAdmob_N(
    unit: String,
    model: AdData.KeysetModel,
) : AbstractBanner(unit, model) {


    /**
     * Set only when the keyset is valid; if it stays null, loadNativeAd neither requests an ad nor
     * reports a failure.
     */
    private var nativeAdUnitId: String? = null
    /**
     * The ad currently bound to the view; this class destroys it when a new one arrives and on
     * release.
     */
    private var nativeAd: NativeAd? = null


    val fixedKey: String = "gmlduserr"

    override fun attach2(layout: ViewGroup): View? {
        super.attach2(layout)
        CLog.w("Attach Admob")
        if (!sdkInitialized) {
            onAdFailed2("NOT init SDK")
            return null
        }
        loadNativeAd(layout)

        return getView()
    }

    override fun getProviderName(): String {
        return "admob_n"
    }

    override fun release() {
        super.release()
        nativeAd?.destroy()
        // Once this is null, a repeat release does nothing more to the ad.
        nativeAd = null
    }


    fun checkSdkInitNative() {
        if (idHandler!!.isValid(bannerKey)) {
            // 키셋이 유효하면 네이티브 광고 ID를 읽고 SDK 초기화가 끝난 것으로 본다.
            nativeAdUnitId = getLocalizedString("admob_native_key")
            sdkInitialized = true
        }
    }

    override fun init(activity: BaseActivity2): BannerAdmob_N {
        super.init(activity)
        checkSdkInitNative()
        return this
    }

    /**
     * Binds each asset view by id, then fills or hides it from the ad. adView must be non-null,
     * because the headline cast fails on null.
     */
    private fun populateNativeAdView(nativeAd: NativeAd, adView: NativeAdView?) {
        adView?.headlineView = adView?.findViewById(R.id.ad_headline)
        adView?.bodyView = adView?.findViewById(R.id.ad_body)
        adView?.callToActionView = adView?.findViewById(R.id.ad_call_to_action)
        adView?.iconView = adView?.findViewById(R.id.ad_app_icon)
        adView?.priceView = adView?.findViewById(R.id.ad_price)
        adView?.starRatingView = adView?.findViewById(R.id.ad_stars)
        adView?.storeView = adView?.findViewById(R.id.ad_store)
        adView?.advertiserView = adView?.findViewById(R.id.ad_advertiser)
        (adView?.headlineView as TextView).text = nativeAd.headline
        // Body and call to action use INVISIBLE when absent, which keeps their space; the icon
        // uses GONE, which collapses it.
        adView?.bodyView?.let {
            if (nativeAd.body == null) {
                it.visibility = View.INVISIBLE
            } else {
                it.visibility = View.VISIBLE
                (it as TextView).text = nativeAd.body
            }
        }
        adView?.callToActionView?.let {
            if (nativeAd.callToAction == null) {
                it.visibility = View.INVISIBLE
            } else {
                it.visibility = View.VISIBLE
                (it as Button).text = nativeAd.callToAction
            }
        }
        adView?.iconView?.let {
            if (nativeAd.icon == null) {
                it.visibility = View.GONE
            } else {
                (it as ImageView).setImageDrawable(
                    nativeAd.icon?.drawable
                )
                it.visibility = View.VISIBLE
            }
        }
        adView?.priceView?.let {
            if (nativeAd.price == null) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.GONE
                (it as TextView).text = nativeAd.price
            }
        }
        adView?.storeView?.let {
            if (nativeAd.store == null) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.GONE
                (it as TextView).text = nativeAd.store
            }
        }
        // The rating is converted to a float for the RatingBar and hidden with INVISIBLE when
        // absent.
        adView?.starRatingView?.let {
            if (nativeAd.starRating == null) {
                it.visibility = View.INVISIBLE
            } else {
                (it as RatingBar).rating = nativeAd.starRating!!.toFloat()
                it.visibility = View.VISIBLE
            }
        }
        adView?.advertiserView?.let {
            if (nativeAd.advertiser == null) {
                it.visibility = View.GONE
            } else {
                (it as TextView).text = nativeAd.advertiser
                it.visibility = View.GONE
            }
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your native ad view with this
        // native ad.
        adView?.let { it.registerNativeAd(nativeAd, it.findViewById<MediaView>(R.id.ad_media)) }
    }

    /**
     * Does nothing when no native key was read or a view already exists, so repeated attach2 calls
     * make at most one request while adView is set.
     */
    private fun loadNativeAd(layout: ViewGroup) {
        nativeAdUnitId?.let { adId ->
            if (adView == null) {
                val nativeAdView = activity.layoutInflater.inflate(
                    R.layout.view_native_admob,
                    null,
                ) as NativeAdView
                // The view is placed before the request starts and is left INVISIBLE here, so it
                // holds its layout slot without showing anything.
                nativeAdView.visibility = View.INVISIBLE
                addViewAtBottom(layout, nativeAdView)
                // Setting adView at once is what blocks a second request while this one is
                // pending.
                adView = nativeAdView

                // Requests only the NATIVE format for the native key.
                val adRequest =
                    NativeAdRequest.Builder(adId, listOf(NativeAd.NativeAdType.NATIVE)).build()

                NativeAdLoader.load(
                    adRequest,
                    object : NativeAdLoaderCallback {
                        override fun onNativeAdLoaded(nativeAd: NativeAd) {
                            activity.runOnUiThread {
                                // A result that arrives after the activity is gone or being
                                // recreated is destroyed unused instead of being bound to a dead
                                // view.
                                if (activity.isDestroyed || activity.isFinishing || activity.isChangingConfigurations) {
                                    nativeAd.destroy()
                                    return@runOnUiThread
                                }

                                // The previous ad is destroyed before the new one replaces it, so
                                // only one is held.
                                this@BannerAdmob_N.nativeAd?.destroy()
                                this@BannerAdmob_N.nativeAd = nativeAd
                                populateNativeAdView(nativeAd, nativeAdView)
                                onAdLoaded2()

                                // Event callbacks are attached only after the view is populated
                                // and onAdLoaded2 has run.
                                nativeAd.adEventCallback = object : NativeAdEventCallback {
                                    override fun onAdImpression() {
                                        activity.runOnUiThread { onAdImpression2() }
                                    }

                                    override fun onAdClicked() {
                                        activity.runOnUiThread { onAdClicked2() }
                                    }
                                }
                            }
                        }

                        override fun onAdFailedToLoad(adError: LoadAdError) {
                            activity.runOnUiThread {
                                // The failure reason passed on carries the error code and message.
                                onAdFailed2("\n           code: ${adError.code}, message: ${adError.message}\n          \"")
                                CLog.e("TRACE_ADMOB", adError.message.toString())
                            }
                        }
                    }
                )
            }
        }
    }
}
