/*
 * Shows a PubNative (HyBid) native ad inside an inflated layout and reports its lifecycle to the
 * base banner. init sets up the SDK when this banner's key is enabled. attach inflates or reuses
 * the layout, caches its child views in fields, adds it hidden under the host, then requests an ad
 * by zone id. On success the view is shown and bindAd fills the cached views and starts tracking
 * with this object as NativeAd.Listener, so impressions and clicks arrive in onAdImpression and
 * onAdClick. hideView and release stop tracking; attach needs init to have run first.
 */
package lib.page.core.ad.banner

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide

import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException

import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

import lib.page.core.BaseActivity2
import lib.page.core.BaseApplication2
import lib.page.core.R
import lib.page.core.connection.AdData
import lib.page.core.util.CLog

import net.pubnative.lite.sdk.HyBid
import net.pubnative.lite.sdk.models.NativeAd
import net.pubnative.lite.sdk.request.HyBidNativeAdRequest

class BannerPubNative_N(unit: String, model: AdData.KeysetModel) : AbstractBanner(unit, model),
    NativeAd.Listener {
    /**
     * Child views cached by attach so bindAd, which runs later from the request callback, can fill
     * them; they stay null until attach has run.
     */
    private var iconView: ImageView? = null
    private var bannerView: ImageView? = null
    private var titleView: TextView? = null
    private var descriptionView: TextView? = null
    private var choicesContainer: FrameLayout? = null
    private var ctaButton: Button? = null

    /**
     * Set only when the key is enabled, from the localized string resource.
     */
    var appToken: String? = null

    private var adContainer: ViewGroup? = null
    /**
     * The ad currently being tracked; bindAd stops the previous one before replacing it, and
     * hideView clears it.
     */
    private var nativeAd: NativeAd? = null

    /**
     * Does nothing when idHandler reports bannerKey disabled, which leaves HyBid uninitialized so
     * attach fails; activity!! throws if init's super call did not set the activity.
     */
    private fun initSdk() {
        if (idHandler.isEnabled(bannerKey)) {
            appToken = getLocalizedString("pubnative_app_token")
            HyBid.initialize(appToken, activity!!.application)
            sdkInitialized = true
        }
    }

    /**
     * Attaches a banner ad to the view.
     *
     * @param bottomView view which is the host view
     * @return returns the view that is attached to, or null if it fails
     */
    override fun attach(bottomView: ViewGroup?): View? {
        super.attach(bottomView)

        // Checks the SDK's own state rather than the sdkInitialized flag set in initSdk.
        if (!HyBid.isInitialized()) {
            onAdFailed2("NOT init SDK")
            return null
        }

        CLog.i("BannerPubNative_Native try to attach()!!")

        val context = BaseApplication2.getAppContext()

        // Reuses the view from an earlier attach so repeated calls don't inflate again; the cast
        // throws ClassCastException if adView holds something other than a RelativeLayout.
        val view = (adView ?: LayoutInflater.from(context)
            .inflate(R.layout.view_native_pubnative, null)) as RelativeLayout

        val adContainer = view.findViewById<ViewGroup>(R.id.ad_container)
        val iconView = view.findViewById<ImageView>(R.id.ad_icon)
        val bannerView = view.findViewById<ImageView>(R.id.ad_banner)
        val titleView = view.findViewById<TextView>(R.id.ad_title)
        val descriptionView = view.findViewById<TextView>(R.id.ad_description)
        val adChoicesView = view.findViewById<FrameLayout>(R.id.ad_choices)
        val actionButton = view.findViewById<Button>(R.id.ad_call_to_action)

        this.adContainer = adContainer
        this.iconView = iconView
        this.bannerView = bannerView
        this.titleView = titleView
        this.descriptionView = descriptionView
        this.choicesContainer = adChoicesView
        this.ctaButton = actionButton

        // Added hidden so nothing empty shows until the request answers; the callbacks below
        // decide the final visibility.
        addViewAtBottom(bottomView, view)
        view.visibility = View.GONE
        val zid = getLocalizedString("pubnative_native_zone_id")
        // The request is asynchronous, so attach returns the view before either callback runs;
        // both callbacks act on the captured local view.
        HyBidNativeAdRequest().load(zid, object : HyBidNativeAdRequest.RequestListener {
            override fun onRequestSuccess(ad: NativeAd) {
                view.visibility = View.VISIBLE
                bindAd(ad)

                // Notify that the ad has been loaded
                onAdLoaded2()
            }

            override fun onRequestFail(throwable: Throwable?) {
                view.visibility = View.GONE
                onAdFailed2(throwable?.message)
            }
        })
        // Stored so the next attach reuses this view instead of inflating a new one.
        adView = view
        return view
    }

    /**
     * Provider name of this banner
     */
    override fun getProviderName() = "pubnative_n"

    /**
     * Stops tracking the loaded native ad
     */
    override fun release() {
        // Unlike hideView, this keeps the nativeAd reference after stopping tracking.
        nativeAd?.stopTracking()
    }

    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    /**
     * super.init runs first so activity is available when initSdk reads it.
     */
    override fun init(activity: BaseActivity2): BannerPubNative_N {
        super.init(activity)
        initSdk()
        return this
    }

    //-------------------------------------------
    // hide
    //-------------------------------------------
    override fun hideView() {
        super.hideView()
        // Stops tracking and drops the ad so a later bindAd has no previous ad to stop.
        nativeAd?.stopTracking()
        nativeAd = null
    }

    //----------------------------------------------
    // NativeAd.Listener
    //----------------------------------------------
    /**
     * Called once an ad view has been displayed.
     *
     * @param nativeAd the ad that has been displayed.
     * @param view     the view that just got displayed.
     */
    override fun onAdImpression(nativeAd: NativeAd?, view: View?) {
        CLog.d("onAdImpression")
        // Forwards the SDK impression to the base banner's reporting.
        onAdImpression2()
    }

    /**
     * Called when an ad view has been clicked.
     *
     * @param nativeAd the ad that has been clicked.
     * @param view     the view that just got clicked.
     */
    override fun onAdClick(nativeAd: NativeAd?, view: View?) {
        CLog.d("onAdClick")
        // Forwards the SDK click to the base banner's reporting.
        onAdClicked2()
    }

    /**
     * Fields the ad lacks are made INVISIBLE rather than GONE, so the layout keeps their space;
     * image loads are skipped when the activity is null or destroyed, since Glide refuses a
     * destroyed activity.
     */
    private fun bindAd(ad: NativeAd) {
        nativeAd?.stopTracking()
        nativeAd = ad

        if (ad.title == null) {
            titleView?.visibility = View.INVISIBLE
        } else {
            titleView?.visibility = View.VISIBLE
            titleView?.text = ad.title
        }

        if (ad.description == null) {
            descriptionView?.visibility = View.INVISIBLE
        } else {
            descriptionView?.visibility = View.VISIBLE
            descriptionView?.text = ad.description
        }

        if (ad.callToActionText == null) {
            ctaButton?.visibility = View.INVISIBLE
        } else {
            ctaButton?.visibility = View.VISIBLE
            ctaButton?.text = ad.callToActionText
            ctaButton?.textSize = 10f
        }

        if (ad.bannerUrl == null) {
            bannerView?.visibility = View.INVISIBLE
        } else {
            bannerView?.visibility = View.VISIBLE
            bannerView?.let {
                activity?.takeIf { a -> !a.isDestroyed }?.let { a ->
                    Glide.with(a)
                        .load(ad.bannerUrl)
                        .into(it)
                }
            }
        }

        if (ad.iconUrl == null) {
            iconView?.visibility = View.INVISIBLE
        } else {
            iconView?.visibility = View.VISIBLE
            iconView?.let {
                activity?.takeIf { a -> !a.isDestroyed }?.let { a ->
                    Glide.with(a)
                        .load(ad.iconUrl)
                        .into(it)
                }
            }
        }

        // The content-info view comes from getContentInfo(activity); when it is non-null it is
        // added into the choices container.
        if (ad.getContentInfo(activity) == null) {
            choicesContainer?.visibility = View.INVISIBLE
        } else {
            choicesContainer?.visibility = View.VISIBLE
            choicesContainer?.addView(ad.getContentInfo(activity))
        }

        // Registers adContainer for tracking with this as listener, which is what routes
        // impressions and clicks to the methods above.
        ad.startTracking(adContainer, this)
    }
}
