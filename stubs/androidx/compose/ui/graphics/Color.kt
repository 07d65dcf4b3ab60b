// Stand-in for Jetpack Compose UI graphics (androidx.compose.ui.graphics.Color): an sRGB colour value built from Long/Int ARGB.
package androidx.compose.ui.graphics

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import kotlin.math.roundToInt

/** The ARGB value sits in the upper 32 bits; [Unspecified] is a value no ARGB colour has. */
@Immutable
@JvmInline
value class Color(val value: ULong) {
    val alpha: Float get() = ((argbOf(this) ushr 24) and 0xFF) / 255f
    val red: Float get() = ((argbOf(this) shr 16) and 0xFF) / 255f
    val green: Float get() = ((argbOf(this) shr 8) and 0xFF) / 255f
    val blue: Float get() = (argbOf(this) and 0xFF) / 255f

    @Stable
    fun copy(alpha: Float = this.alpha, red: Float = this.red, green: Float = this.green, blue: Float = this.blue): Color =
        Color(red, green, blue, alpha)

    /**
     * Prints the hex ARGB value, where Compose prints the four float components and the colour
     * space name.
     */
    override fun toString(): String =
        if (this == Unspecified) "Color.Unspecified" else "Color(#%08X)".format(argbOf(this))

    companion object {
        val Black = Color(0xFF000000)
        val DarkGray = Color(0xFF444444)
        val Gray = Color(0xFF888888)
        val LightGray = Color(0xFFCCCCCC)
        val White = Color(0xFFFFFFFF)
        val Red = Color(0xFFFF0000)
        val Green = Color(0xFF00FF00)
        val Blue = Color(0xFF0000FF)
        val Yellow = Color(0xFFFFFF00)
        val Cyan = Color(0xFF00FFFF)
        val Magenta = Color(0xFFFF00FF)
        val Transparent = Color(0x00000000)
        val Unspecified = Color(0x10UL)
    }
}

private fun argbOf(color: Color): Int = (color.value shr 32).toInt()

@Stable
fun Color(color: Long): Color = Color((color and 0xFFFFFFFFL).toULong() shl 32)

@Stable
fun Color(color: Int): Color = Color(color.toLong() and 0xFFFFFFFFL)

@Stable
fun Color(red: Float, green: Float, blue: Float, alpha: Float = 1f): Color = argbColor(
    (alpha.coerceIn(0f, 1f) * 255).roundToInt(),
    (red.coerceIn(0f, 1f) * 255).roundToInt(),
    (green.coerceIn(0f, 1f) * 255).roundToInt(),
    (blue.coerceIn(0f, 1f) * 255).roundToInt(),
)

@Stable
fun Color(red: Int, green: Int, blue: Int, alpha: Int = 0xFF): Color = argbColor(alpha, red, green, blue)

private fun argbColor(a: Int, r: Int, g: Int, b: Int): Color =
    Color(((a and 0xFF) shl 24) or ((r and 0xFF) shl 16) or ((g and 0xFF) shl 8) or (b and 0xFF))

/** The ARGB int of this colour, as android.graphics.Color uses it; Unspecified gives transparent. */
@Stable
fun Color.toArgb(): Int = if (this == Color.Unspecified) 0 else (value shr 32).toInt()

val Color.isSpecified: Boolean get() = this != Color.Unspecified
val Color.isUnspecified: Boolean get() = this == Color.Unspecified

inline fun Color.takeOrElse(block: () -> Color): Color = if (isSpecified) this else block()

fun Color.luminance(): Float {
    fun lin(c: Float) = if (c <= 0.04045f) c / 12.92f else Math.pow(((c + 0.055f) / 1.055f).toDouble(), 2.4).toFloat()
    return 0.2126f * lin(red) + 0.7152f * lin(green) + 0.0722f * lin(blue)
}

/** This colour drawn over [background], as one opaque-or-not colour. */
fun Color.compositeOver(background: Color): Color {
    val a = alpha + background.alpha * (1 - alpha)
    if (a == 0f) return Color.Transparent
    fun ch(f: Float, b: Float) = (f * alpha + b * background.alpha * (1 - alpha)) / a
    return Color(ch(red, background.red), ch(green, background.green), ch(blue, background.blue), a)
}

/**
 * Interpolates each sRGB channel directly; Compose mixes in the Oklab colour space, so midpoints
 * between distant hues come out different.
 */
fun lerp(start: Color, stop: Color, fraction: Float): Color = Color(
    start.red + (stop.red - start.red) * fraction,
    start.green + (stop.green - start.green) * fraction,
    start.blue + (stop.blue - start.blue) * fraction,
    start.alpha + (stop.alpha - start.alpha) * fraction,
)
