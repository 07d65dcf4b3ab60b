/*
 * Hosts one Google Mobile Ads native ad in a layout that it inflates once and fills with the ad's
 * headline, call-to-action, icon and body. showInstant and showInstantWithListener make the view
 * invisible and call loadAd. loadAd destroys any previous ad, reads the ad unit id from the keyset
 * and sends one NATIVE request at a time, using the loading flag. Loader callbacks are posted to
 * the main thread. On success the ad is stored, bound and given a click callback, an event is
 * logged and the listener is told. On failure the listener is told and loading is cleared, and the
 * held ad is also destroyed when the view leaves the window.
 */
package lib.page.core.ad.nativead.rect

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoader
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoaderCallback
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdRequest
import lib.page.core.databinding.LayoutAdmobNativeRectBinding
import lib.page.core.util.CLog
import lib.page.core.util.EventLogger
import lib.page.core.util.FirebaseOpenAdConfig

class NativeAdmobView constructor(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /**
     * Interface for Listener
     */
    interface AdListenr {
        fun onLoaded()
        fun onFail()
    }

    /**
     * Loader and ad-event callbacks are posted through this handler so that view updates, logging
     * and listener calls run on the main looper.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    lateinit var admobBinding: LayoutAdmobNativeRectBinding

    /**
     * Holds the most recently loaded ad so that loadAd, bindNativeAd's error path and
     * onDetachedFromWindow can destroy it.
     */
    var ad: NativeAd? = null
    /**
     * True while a request is in flight; it is cleared in both loader callbacks and in the no-key
     * branch.
     */
    var loading = false

    /**
     * Sample key
     */
    val SAMPLE_AD_VIDEO_KEY = "ca-app-pub-3940256099942544/1044960115"
    val SAMPLE_AD_IMAGE_KEY = "ca-app-pub-3940256099942544/2247696110"
    val SAMPLE_AD_KEY = "ca-app-pub-3940256099942544/2247696110"

    var isInit = true

    /**
     * Inflating at construction means admobBinding is always set before any bind, and its root
     * fills this layout in both directions.
     */
    init {
        val inflater = getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        admobBinding = LayoutAdmobNativeRectBinding.inflate(inflater)
        addView(admobBinding.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Destroy native ad objects
     */
    fun destroyAd() {
        ad?.destroy()
    }

    /**
     * Load and show ad
     */
    fun showInstant(action: String, adModel: FirebaseOpenAdConfig.KeysetModel) {
        // INVISIBLE keeps the layout space while the request runs; only a successful bind switches
        // to VISIBLE.
        visibility = INVISIBLE
        loadAd(action, adModel, null);
    }

    fun showInstantWithListener(action: String, adModel: FirebaseOpenAdConfig.KeysetModel, listener: AdListenr) {
        visibility = INVISIBLE
        loadAd(action, adModel, listener);
    }

    /**
     * Bind ad
     */
    fun bindNativeAd(nativeAd: NativeAd) {
        try {
            visibility = VISIBLE

            // TODO not use yet
            val store = nativeAd.store
            val advertiser = nativeAd.advertiser
            val primary = nativeAd.headline
            val body = nativeAd.body
            val cta = nativeAd.callToAction
            val rating = nativeAd.starRating
            val icon = nativeAd.icon

            admobBinding.mediaView.isEnabled = false

            // Registering these views with the NativeAdView lets the SDK treat taps on them as the
            // ad's call-to-action and headline assets.
            admobBinding.nativeAdView.callToActionView = admobBinding.cta
            admobBinding.nativeAdView.headlineView = admobBinding.primary

            admobBinding.primary.text = primary
            admobBinding.cta.text = cta

            // An ad without an icon collapses the icon view with GONE instead of leaving an empty
            // slot.
            if (icon != null) {
                admobBinding.icon.visibility = View.VISIBLE;
                admobBinding.icon.setImageDrawable(icon.drawable);
            } else {
                admobBinding.icon.visibility = View.GONE
            }

            // The body view is nullable in the binding, so the body text and bodyView are set only
            // when the layout has one.
            admobBinding.body?.let {
                it.text = body
                admobBinding.nativeAdView.bodyView = it
            }

            // Registration comes after every asset view is assigned, so the SDK sees the full set.
            admobBinding.nativeAdView.registerNativeAd(nativeAd, admobBinding.mediaView)
        } catch (e: Exception) {
            // Any exception while binding destroys the held ad and removes the whole view from
            // layout.
            e.printStackTrace()

            ad?.destroy()

            visibility = GONE;
        }
    }

    /**
     * Load ad
     */
    fun loadAd(action: String, adModel: FirebaseOpenAdConfig.KeysetModel, listener: AdListenr?) {
        // clear previous ad
        destroyAd()

        // A null keyset or a missing "ad_unit_id" entry both lead to the else branch below.
        val adUnitId = if (adModel.keySet != null) adModel.keySet?.get("ad_unit_id") else null

        if (adUnitId != null) {
            // A call made while a request is pending returns here, after destroyAd above has
            // already run.
            if (loading) {
                return;
            }
            loading = true

            val adRequest = NativeAdRequest.Builder(adUnitId, listOf(NativeAd.NativeAdType.NATIVE)).build()
            NativeAdLoader.load(adRequest, object : NativeAdLoaderCallback {
                // The ad is stored before binding so that bindNativeAd's catch block destroys this
                // same ad.
                private fun handleLoaded(view: NativeAdmobView, ad: NativeAd, action: String, listener: AdListenr?) {
                    view.ad = ad

                    val mediaContent = ad.mediaContent
                    CLog.d("JDOE_NT_AD", "HAS VIDEO CONTENT :: " + mediaContent?.hasVideoContent)

                    bindNativeAd(ad)

                    // bindNativeAd catches its own exceptions, so loading is cleared here even
                    // when binding failed.
                    view.loading = false;

                    ad.adEventCallback = object : NativeAdEventCallback {
                        private fun logAdClick(action: String) {
                            CLog.d("JDOE_NT_AD", "AD ONCLICK!!")
                            EventLogger.sendEventLog("click_native_rect_" + action)
                        }

                        // Taps arrive through the SDK; the log is posted to the main thread and
                        // named "click_native_rect_" plus action.
                        override fun onAdClicked() {
                            view.mainHandler.post { logAdClick(action) }
                        }
                    }

                    CLog.d("JDOE_NT_AD", "AD LOADED!!")
                    // For example, the action "main" gives the event "load_native_rect_main".
                    EventLogger.sendEventLog("load_native_rect_" + action)
                    // onLoaded fires even when binding failed and the view was hidden.
                    listener?.onLoaded()
                }

                private fun handleLoadFailure(listener: AdListenr?, error: LoadAdError, action: String, view: NativeAdmobView) {
                    // The view keeps whatever visibility it had before, which is INVISIBLE when
                    // called through showInstant.
                    listener?.onFail()

                    CLog.d("JDOE_NT_AD", "ERROR :: " + error.message)
                    EventLogger.sendEventLog("error_native_rect_" + action)
                    view.loading = false
                }
                override fun onNativeAdLoaded(ad: NativeAd) {
                    mainHandler.post { handleLoaded(this@NativeAdmobView, ad, action, listener) }
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    mainHandler.post { handleLoadFailure(listener, error, action, this@NativeAdmobView) }
                }
            })
        } else {
            CLog.d("JDOE_NT_AD", "ERROR :: NO ADKEY");

            // Without a key the view is hidden, and no listener callback is made.
            visibility = GONE;
            loading = false;
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        ad?.destroy()
    }
}
