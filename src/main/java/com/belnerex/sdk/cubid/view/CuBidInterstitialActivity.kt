/*
 * Shows an already-built ad view full screen inside this activity. The internal start method
 * stores the view and its type in companion statics and then launches the activity, which reads
 * those statics in onCreate to attach the view or finish at once. For native ads, a blurred copy
 * of the main image is drawn as the background and the main image gets rounded corners. Tapping
 * the close button notifies the weakly held close listeners and then finishes; the back key is
 * swallowed. onDestroy clears both the injected view and every registered listener.
 */
package com.belnerex.sdk.cubid.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.RenderEffect
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.belnerex.sdk.cubid.ActivityCloseListener
import com.belnerex.sdk.cubid.R
import com.belnerex.sdk.cubid.ad.ReflectiveAdDispatcher.ReflectiveInterstitialAd.InterstitialType
import java.lang.ref.WeakReference

class CuBidInterstitialActivity: Activity() {
    /**
     * Runs RenderScript's intrinsic blur from an input allocation into an output allocation over a
     * bitmap created from the input, then copies the result back. The radius is clamped to the
     * 1..25 range the intrinsic accepts, so 40 becomes 25. The RenderScript context is destroyed
     * before returning.
     */
    private fun blurBitmap(context: Context, bitmap: Bitmap, radius: Int): Bitmap {
        val outputBitmap = Bitmap.createBitmap(bitmap)
        val renderScript = RenderScript.create(context)

        val blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))
        val allocationIn = Allocation.createFromBitmap(renderScript, bitmap)
        val allocationOut = Allocation.createFromBitmap(renderScript, outputBitmap)

        blurScript.setRadius(radius.coerceIn(1, 25).toFloat()) // Blur radius (1~25)
        blurScript.setInput(allocationIn)
        blurScript.forEach(allocationOut)

        allocationOut.copyTo(outputBitmap)

        renderScript.destroy()
        return outputBitmap
    }

    /**
     * On API 31 and above, the target shows a clone of the drawable and blurs it at draw time
     * through RenderEffect. Below that, the clone is rasterized and its pixels are blurred by
     * blurBitmap. The method returns early if the source has no drawable, and on older APIs also
     * if the drawable gives no constant state to clone.
     */
    fun copyImage(from: ImageView, to: ImageView) {
        val drawable = from.drawable ?: return
        val clonedDrawable = drawable.constantState?.newDrawable()?.mutate()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            to.setImageDrawable(clonedDrawable)
            // 20 already lies within 1..25, so the coercion leaves it at 20.
            val blurRadius = 20f.coerceIn(1f, 25f)
            to.setRenderEffect(
                RenderEffect.createBlurEffect(
                    blurRadius, blurRadius, Shader.TileMode.CLAMP
                )
            )
        } else {
            if (clonedDrawable == null) return
            val bitmap = clonedDrawable.toBitmap()
            to.setImageBitmap(blurBitmap(from.context, bitmap, 20))
        }

        to.scaleType = ImageView.ScaleType.CENTER_CROP
    }

    /**
     * Each time the outline is queried, the clip follows the view's current width and height, so
     * it stays correct after layout changes.
     */
    private fun setRoundCorner(imageView: ImageView, radiusPx: Float) {
        imageView.clipToOutline = true
        imageView.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, radiusPx)
            }
        }
    }

    /**
     * super is not called, so this activity closes only through the close button or the finish in
     * onCreate.
     */
    override fun onBackPressed() {
        // disable button action
    }

    /**
     * Drawables that report no intrinsic size (-1) get a 1x1 bitmap, because createBitmap rejects
     * zero or negative sizes. The bounds are set to the bitmap size so the drawable fills it.
     */
    private fun Drawable.toBitmap(): Bitmap {
        val width = if (intrinsicWidth > 0) intrinsicWidth else 1
        val height = if (intrinsicHeight > 0) intrinsicHeight else 1
        val bitmap = Bitmap.createBitmap(
            width,
            height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        setBounds(0, 0, canvas.width, canvas.height)
        draw(canvas)
        return bitmap
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cubid_interstitial)

        val closeButton = findViewById<ImageView>(R.id.iv_close)
        closeButton.setOnClickListener {
            notifyClosed()
            finish()
        }

        val container = findViewById<FrameLayout>(R.id.interstitial_container)

        container.removeAllViews()

        // If injectedView is null, for example when the activity is launched without going through
        // start, it finishes immediately.
        injectedView?.let { convertAdView ->
            when (type) {
                InterstitialType.NATIVE_AD -> {
                    // The injected native layout must contain tv_title, img_main and
                    // background_interstitial. Otherwise findViewById returns null and these calls
                    // throw.
                    Log.d("test-native", "in activity : " + convertAdView.findViewById<TextView>(R.id.tv_title).text)
                    val mediaView = convertAdView.findViewById<ImageView>(R.id.img_main)
                    // The listener stays registered, so the background is copied and blurred again
                    // before every draw pass of the tree. Returning true lets each draw go ahead.
                    mediaView.viewTreeObserver.addOnPreDrawListener(object: ViewTreeObserver.OnPreDrawListener {
                        override fun onPreDraw(): Boolean {
                            val background_interstitial = convertAdView.findViewById<ImageView>(R.id.background_interstitial)
                            copyImage(mediaView, background_interstitial)
                            return true
                        }
                    })
                    setRoundCorner(mediaView, 16f)
                }
                else -> {}
            }

            val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ).apply {
                gravity = android.view.Gravity.CENTER
            }

            // addView throws IllegalStateException if the view still has a parent, so the injected
            // view must be detached.
            container.addView(convertAdView, layoutParams)
        } ?: finish()

    }

    companion object {
        internal var injectedView : View? = null
        /**
         * Weak references let registered callers be garbage collected. WeakReference uses identity
         * equality, so adding the same listener twice creates two entries, and both are notified.
         */
        private var closeListener: MutableSet<WeakReference<ActivityCloseListener>> = mutableSetOf()
        /**
         * Only NATIVE_AD gets special handling in onCreate; BANNER and any other type are just
         * attached.
         */
        private var type: InterstitialType = InterstitialType.BANNER

        /**
         * The explicit iterator is needed so that cleared references can be removed during the
         * loop without a ConcurrentModificationException.
         */
        private fun notifyClosed() {
            val iterator = closeListener.iterator()
            while (iterator.hasNext()) {
                val listener = iterator.next()
                val actualListener = listener.get()
                if (actualListener == null) {
                    iterator.remove()
                } else {
                    actualListener.onActivityClosed()
                }
            }
        }

        private fun closeListenerSetClear(){
            closeListener.clear()
        }

        fun addCloseListener(listener: ActivityCloseListener) {
            closeListener.add(WeakReference(listener))
        }

        /**
         * Besides the given listener, this also removes every reference whose target has already
         * been collected.
         */
        fun removeCloseListener(listener: ActivityCloseListener){
            closeListener.removeAll {
                it.get() == null || it.get() == listener
            }
        }

        /**
         * Both statics are set before startActivity because onCreate reads them later. A second
         * call before the first onCreate overwrites them.
         */
        internal fun start(context: Activity, view: View, type: InterstitialType) {
            this.type = type
            injectedView = view
            context.startActivity(Intent(context, CuBidInterstitialActivity::class.java))
        }
    }

    /**
     * Listeners registered before showing are dropped once this interstitial is destroyed, so
     * callers must register again for the next show.
     */
    override fun onDestroy() {
        injectedView = null
        closeListenerSetClear()
        super.onDestroy()
    }
}
