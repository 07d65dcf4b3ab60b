/*
 * Shows an AdMob native ad inside this FrameLayout. The Builder records the ad unit, the listener
 * and the resource ids. load requests a native ad, then on the main thread inflates the host
 * layout into a NativeAdView, fills and registers the asset views, and swaps that view in as the
 * only child. Any id left at -1 is skipped, except the layout id, whose absence fails the load.
 * onDestroy releases the current ad and empties the container; a later load can fill it again.
 */
package com.belnerex.sdk.adsu.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoader
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoaderCallback
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdRequest
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView

/**
 * An AdMob native ad shown in the host layout given to its [Builder] (layout and view ids; -1 is
 * unset). The view itself is the ad's container.
 */
class UAdNative private constructor(private val builder: Builder) : FrameLayout(builder.context) {
    /**
     * The ad currently bound to the view, kept so that a reload or onDestroy can destroy it.
     */
    private var nativeAd: NativeAd? = null

    /**
     * Every id defaults to -1, meaning unset. Each setter returns the builder for chaining, and
     * build passes the builder itself to the view, which reads the ids when a load succeeds.
     */
    class Builder(internal val context: Context, internal val adUnitId: String, internal val listener: UAdNativeAdLoadListener) {
        internal var layoutId = -1
        internal var mediaId = -1
        internal var headLineId = -1
        internal var bodyId = -1
        internal var iconId = -1
        internal var callToActionId = -1
        internal var priceId = -1

        fun setNativeItemID(id: Int): Builder = apply { layoutId = id }
        fun setAdMediaID(id: Int): Builder = apply { mediaId = id }
        fun setAdHeadLineID(id: Int): Builder = apply { headLineId = id }
        fun setAdBodyID(id: Int): Builder = apply { bodyId = id }
        fun setAdAppIconID(id: Int): Builder = apply { iconId = id }
        fun setAdCallToActionID(id: Int): Builder = apply { callToActionId = id }
        fun setAdPriceID(id: Int): Builder = apply { priceId = id }
        fun build(): UAdNative = UAdNative(this)
    }

    fun load() {
        val listener = builder.listener
        val request = NativeAdRequest.Builder(builder.adUnitId, listOf(NativeAd.NativeAdType.NATIVE)).build()
        NativeAdLoader.load(request, object : NativeAdLoaderCallback {
            override fun onNativeAdLoaded(ad: NativeAd) {
                // Without a layout there is nothing to bind, so the fresh ad is destroyed and the
                // failure reported. Any previously shown ad stays in place.
                if (builder.layoutId == -1) {
                    ad.destroy()
                    listener.onLoadFail("native layout id missing")
                    return
                }
                // Posted to the main looper so the view work below runs on the main thread,
                // whatever thread delivers the loader callback.
                Handler(Looper.getMainLooper()).post {
                    // Destroys the ad bound by an earlier load before replacing it.
                    nativeAd?.destroy()
                    nativeAd = ad
                    val adView = NativeAdView(context)
                    // Inflated against adView for its layout params but with attachToRoot false,
                    // so it is added explicitly on the next line.
                    val layout = LayoutInflater.from(context).inflate(builder.layoutId, adView, false)
                    adView.addView(layout)
                    // find returns null for an unset id or for an id absent from the layout, which
                    // leaves that asset view unset on the NativeAdView.
                    adView.headlineView = layout.find<TextView>(builder.headLineId)?.apply { text = ad.headline }
                    adView.bodyView = layout.find<TextView>(builder.bodyId)?.apply { text = ad.body }
                    adView.callToActionView = layout.find<TextView>(builder.callToActionId)?.apply { text = ad.callToAction }
                    adView.iconView = layout.find<ImageView>(builder.iconId)?.apply { setImageDrawable(ad.icon?.drawable) }
                    adView.priceView = layout.find<TextView>(builder.priceId)?.apply { text = ad.price }
                    val media = layout.find<View>(builder.mediaId)
                    // A MediaView slot is used as is, and a plain ViewGroup gets a new MediaView
                    // appended. Any other view, or a missing id, gives null, so no media view is
                    // registered.
                    val mediaView = when (media) {
                        is MediaView -> media
                        is ViewGroup -> MediaView(context).also { media.addView(it) }
                        else -> null
                    }
                    // Set before registration so that impression and click events reach the
                    // builder's listener.
                    ad.adEventCallback = object : NativeAdEventCallback {
                        override fun onAdImpression() = listener.onImpression()
                        override fun onAdClicked() = listener.onClick()
                    }
                    adView.registerNativeAd(ad, mediaView)
                    // Clears any earlier ad view so the container holds only the new one.
                    removeAllViews()
                    addView(adView)
                    listener.onLoaded()
                }
            }

            // The failure text comes from describe(), which marks a no-fill with its own prefix.
            override fun onAdFailedToLoad(adError: LoadAdError) = listener.onLoadFail(adError.describe())
        })
    }

    /**
     * Also usable before any load; with no ad it only clears the child views.
     */
    fun onDestroy() {
        nativeAd?.destroy()
        nativeAd = null
        removeAllViews()
    }

    /**
     * -1 returns null without a lookup. Any other id is searched under the receiver, and an id not
     * found there also gives null.
     */
    private fun <T : View> View.find(id: Int): T? = if (id == -1) null else findViewById(id)
}
