/*
 * Ad banner container: a FrameLayout that adjustSize sizes from a SizeType given in
 * density-independent units, with a click hook and a release step that empties it.
 */
package com.belnerex.sdk.cubex

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.FrameLayout

import com.belnerex.sdk.cubex.view.SizeType

@SuppressLint("ViewConstructor")
class BannerView2 @JvmOverloads constructor(
    private val context: Context
) : FrameLayout(context) {

    private var sizeType: SizeType = SizeType.SIZE_320X50 //default size

    /**
     * Fixed no-op callback; getLoadedListener returns this same lambda.
     */
    private val onLoaded: () -> Unit = {}

    internal fun getLoadedListener(): () -> Unit {
        return onLoaded
    }

    internal fun adjustSize(size: SizeType) {
        sizeType = size
        // Converts dp to px by screen density, so a width of 320 at density 2.0 gives 640 px.
        val width = ViewUtils.doToPx(context = getContext(), sizeType.width.toFloat())
        val height = ViewUtils.doToPx(context = getContext(), sizeType.height.toFloat())
        layoutParams = ViewGroup.LayoutParams(width, height)
    }

    fun release() {
        this.removeAllViews()

        // After the children are removed, the view is also left transparent.
        setBackgroundColor(Color.TRANSPARENT)
    }

    internal fun setBannerClickListener(onClick: () -> Unit) {
        setOnClickListener { onClick() }
    }
}
