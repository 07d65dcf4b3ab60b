// Stand-in for Coil 3 (coil3.Image, coil3.PlatformContext): images backed by an Android Drawable or Bitmap.
package coil3

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

typealias PlatformContext = Context

interface Image {
    val size: Long
    val width: Int
    val height: Int
    val shareable: Boolean
    fun draw(canvas: Canvas)
}

class BitmapImage internal constructor(val bitmap: Bitmap, override val shareable: Boolean = true) : Image {
    override val size: Long get() = bitmap.allocationByteCount.toLong()
    override val width: Int get() = bitmap.width
    override val height: Int get() = bitmap.height
    override fun draw(canvas: Canvas) = canvas.drawBitmap(bitmap, 0f, 0f, null)
}

class DrawableImage internal constructor(val drawable: Drawable, override val shareable: Boolean = false) : Image {
    override val size: Long get() = 4L * width.coerceAtLeast(1) * height.coerceAtLeast(1)
    override val width: Int get() = drawable.intrinsicWidth
    override val height: Int get() = drawable.intrinsicHeight
    override fun draw(canvas: Canvas) = drawable.draw(canvas)
}

fun Bitmap.asImage(shareable: Boolean = true): Image = BitmapImage(this, shareable)

fun Drawable.asImage(): Image = if (this is BitmapDrawable) bitmap.asImage() else DrawableImage(this)

fun Drawable.asImage(shareable: Boolean): Image = if (this is BitmapDrawable) bitmap.asImage(shareable) else DrawableImage(this, shareable)

fun Image.asDrawable(resources: Resources): Drawable = when (this) {
    is DrawableImage -> drawable
    is BitmapImage -> BitmapDrawable(resources, bitmap)
    else -> ImageDrawable(this)
}

private class ImageDrawable(private val image: Image) : Drawable() {
    override fun draw(canvas: Canvas) = image.draw(canvas)
    override fun setAlpha(alpha: Int) {}
    override fun setColorFilter(colorFilter: android.graphics.ColorFilter?) {}
    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = android.graphics.PixelFormat.TRANSLUCENT
    override fun getIntrinsicWidth() = image.width
    override fun getIntrinsicHeight() = image.height
}
