/*
 * Binds one Pangle native ad into a fresh copy of the host layout. load fetches the ad, inflates
 * the layout without a parent, and fills the text, icon and media slots. It then registers the ad
 * for interaction and hands the view to onLoaded. Ids left at -1 are skipped, but a missing layout
 * id fails the load with code -1. No reference to the ad is kept after the callback.
 */
package com.belnerex.sdk.pangle.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeRequest

/**
 * A Pangle native ad bound into the host layout given to its [Builder] (layout and view ids; -1 is
 * unset).
 */
class UPanNative private constructor(private val builder: Builder) {

    /**
     * Every id defaults to -1, meaning unset. Each setter returns the builder for chaining, and
     * build passes the builder itself to the new instance.
     */
    class Builder(internal val context: Context, internal val adCode: String, internal val listener: UPanNativeListener) {
        internal var layoutId = -1
        internal var mediaId = -1
        internal var bodyId = -1
        internal var headLineId = -1
        internal var iconId = -1
        internal var callToActionId = -1
        internal var priceId = -1

        fun setNativeItemID(id: Int) = apply { layoutId = id }
        fun setAdMediaID(id: Int) = apply { mediaId = id }
        fun setAdBodyID(id: Int) = apply { bodyId = id }
        fun setAdHeadLineID(id: Int) = apply { headLineId = id }
        fun setAdAppIconID(id: Int) = apply { iconId = id }
        fun setAdCallToActionID(id: Int) = apply { callToActionId = id }
        fun setAdPriceID(id: Int) = apply { priceId = id }
        fun build() = UPanNative(this)
    }

    fun load() {
        val listener = builder.listener
        PAGNativeAd.loadAd(builder.adCode, PAGNativeRequest(), object : PAGNativeAdLoadListener {
            override fun onAdLoaded(ad: PAGNativeAd) {
                // Without a layout there is nothing to fill, so the load is reported as failed
                // with code -1.
                if (builder.layoutId == -1) {
                    listener.onLoadFailed(-1, "native layout id missing")
                    return
                }
                // Inflated with no parent, so the root gets no layout params from a container; the
                // caller attaches the view passed to onLoaded.
                val container = LayoutInflater.from(builder.context).inflate(builder.layoutId, null, false)
                val data = ad.nativeAdData
                container.find<TextView>(builder.headLineId)?.text = data.title
                container.find<TextView>(builder.bodyId)?.text = data.description
                container.find<TextView>(builder.callToActionId)?.text = data.buttonText
                val icon = container.find<ImageView>(builder.iconId)
                val iconUrl = data.icon?.imageUrl
                // The icon is loaded by Glide from the asset URL only when both the view and a
                // non-empty URL exist.
                if (icon != null && !iconUrl.isNullOrEmpty()) Glide.with(builder.context).load(android.net.Uri.parse(iconUrl)).into(icon)
                val media = container.find<View>(builder.mediaId)
                // A ViewGroup slot receives Pangle's media view as a child. Any other view only
                // takes that media view's background, and a missing slot is left alone.
                if (media is ViewGroup) media.addView(data.mediaView) else media?.background = (data.mediaView.background)
                // The headline and call-to-action views, where present, are the clickable views;
                // the media slot, if found, is the creative view.
                val clickViews = listOfNotNull(container.find<View>(builder.headLineId), container.find<View>(builder.callToActionId))
                // A root that is not a ViewGroup ends the callback here, before registration and
                // before onLoaded.
                ad.registerViewForInteraction(container as? ViewGroup ?: return, clickViews, listOfNotNull(media), null,
                    object : PAGNativeAdInteractionListener {
                        override fun onAdShowed() = listener.onDisplay()
                        override fun onAdClicked() = listener.onClicked()
                        override fun onAdDismissed() {}
                    })
                listener.onLoaded(container)
            }

            override fun onError(code: Int, message: String) = listener.onLoadFailed(code, message)
        })
    }

    /**
     * -1 returns null without a lookup; other ids are searched under the receiver.
     */
    private fun <T : View> View.find(id: Int): T? = if (id == -1) null else findViewById(id)
}
