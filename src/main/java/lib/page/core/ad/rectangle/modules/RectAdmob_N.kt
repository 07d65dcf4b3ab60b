/*
 * Loads a native ad and binds its headline, body, call-to-action and icon into an inflated
 * rectangle layout at the bottom of a caller's view group. attach3 must run first, because
 * readAdKey stores the key and sets isShown, and attach fails without them. refreshAd inflates the
 * layout once, keeps it INVISIBLE and starts the load. The loaded NativeAd is bound on the UI
 * thread, and its click callback forwards to onAdClicked3. Only the latest NativeAd is kept, and
 * destroyAd releases it.
 */
package lib.page.core.ad.rectangle.modules

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoader
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoaderCallback
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdRequest
import lib.page.core.BaseActivity2
import lib.page.core.ad.rectangle.AbstractRectAd
import lib.page.core.connection.AdData
import lib.page.core.databinding.LayoutRectAdmobBinding

class RectAdmob_N(unit: String, model: AdData.KeysetModel) : AbstractRectAd(unit, model) {
    /**
     * Holds the currently bound ad so that a newer load can destroy it and destroyAd can release
     * it.
     */
    private var nativeAd: NativeAd? = null
    /**
     * Set by refreshAd before any load starts, so bindNativeAd only ever runs after the layout has
     * been inflated.
     */
    lateinit var admobBinding: LayoutRectAdmobBinding
    init {
        adTitle = "aps_mid"
    }
    var adKey: String? = null
    fun readAdKey() {
        if (idHandler.isEnabled(unitId)) {
            adKey = getStringResource("admob_native_key")
            isShown = true
        }
    }

    override fun attach3(activity: BaseActivity2): RectAdmob_N {
        super.attach3(activity)
        readAdKey()
        return this
    }

    /**
     * Maps NativeAd assets onto the binding's views and registers the ad with the NativeAdView. On
     * any exception it destroys the ad instead of passing the error on.
     */
    fun bindNativeAd(nativeAd: NativeAd) {
        try {
            nativeAd.store
            nativeAd.advertiser
            val headline = nativeAd.headline
            val body = nativeAd.body
            val cta = nativeAd.callToAction
            nativeAd.starRating
            val icon = nativeAd.icon

            admobBinding.nativeAdView.callToActionView = admobBinding.cta
            admobBinding.nativeAdView.headlineView = admobBinding.primary

            admobBinding.primary.text = headline
            // Set the Call To Action view.
            admobBinding.cta.text = cta

            // The icon asset is a drawable.
            // you will need to call getDrawable() and pass the result to the setImageDrawable method.
            if (icon != null) {
                // An ad without an icon gets the icon view set to GONE, so the view takes no
                // layout space.
                admobBinding.icon.visibility = View.VISIBLE
                admobBinding.icon.setImageDrawable(icon.drawable)
            } else {
                admobBinding.icon.visibility = View.GONE
            }

            // The body view is nullable in the binding, so bodyView and the body text are set only
            // when the inflated layout contains it.
            if (admobBinding.body != null) {
                admobBinding.nativeAdView.bodyView = admobBinding.body
                admobBinding.body?.text = body
            }

            // 이제 광고를 등록합니다. 이 메소드는 광고 요청 노출에 사용됩니다.
            admobBinding.nativeAdView.registerNativeAd(nativeAd, admobBinding.mediaView)
        } catch (e: Exception) {
            e.printStackTrace()
            nativeAd.destroy()
        }
    }

    fun refreshAd(layout: ViewGroup?) {
        val key = adKey
        // No request runs without a key from readAdKey, and none runs while a view is already
        // held, so repeated attach calls return the same view without reloading.
        if (key != null && adView == null) {
            val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            admobBinding = LayoutRectAdmobBinding.inflate(inflater)
            val view = admobBinding.root.also {
                // Starts INVISIBLE so the empty template is not shown before an ad is bound.
                it.visibility = View.INVISIBLE
            }
            addViewToBottom(layout, view)
            this@RectAdmob_N.adView = view

            val adRequest = NativeAdRequest.Builder(key, listOf(NativeAd.NativeAdType.NATIVE)).build()
            NativeAdLoader.load(
                adRequest,
                object : NativeAdLoaderCallback {
                    override fun onNativeAdLoaded(nativeAd: NativeAd) {
                        activity.runOnUiThread {
                            // An ad that arrives after the activity is finishing, destroyed or
                            // being recreated is destroyed at once and never bound.
                            if (activity.isDestroyed || activity.isFinishing || activity.isChangingConfigurations) {
                                nativeAd.destroy()
                            } else {
                                // The previous ad is destroyed before the new one replaces it, so
                                // at most one NativeAd stays alive per instance.
                                this@RectAdmob_N.nativeAd?.destroy()
                                this@RectAdmob_N.nativeAd = nativeAd

                                bindNativeAd(nativeAd)
                                handleLoad()
                                nativeAd.adEventCallback = object : NativeAdEventCallback {
                                    override fun onAdClicked() {
                                        activity.runOnUiThread {
                                            onAdClicked3()
                                        }
                                    }
                                }
                            }
                        }
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        activity.runOnUiThread {
                            handleFailure("\n           code: ${loadAdError.code}, message: ${loadAdError.message}\n          \"")
                        }
                    }
                }
            )
        }
    }

    override fun attach(layout: ViewGroup?): View? {
        super.attach(layout)
        if (!isShown) {
            handleFailure("NOT init SDK")
            return null
        }
        refreshAd(layout)
        return adView
    }

    override fun destroyAd() {
        nativeAd?.destroy()
    }
}
