// Stand-in for Jetpack Compose UI text fonts (androidx.compose.ui.text.font): weights, styles and families resolved to Android Typefaces.
package androidx.compose.ui.text.font

import android.content.Context
import android.graphics.Typeface
import androidx.compose.runtime.Immutable

/**
 * There is no range check here; Compose throws for a weight outside 1 to 1000.
 */
@Immutable
class FontWeight(val weight: Int) : Comparable<FontWeight> {
    override fun compareTo(other: FontWeight) = weight.compareTo(other.weight)
    override fun equals(other: Any?) = other is FontWeight && other.weight == weight
    override fun hashCode() = weight
    override fun toString() = "FontWeight(weight=$weight)"

    companion object {
        val W100 = FontWeight(100)
        val W200 = FontWeight(200)
        val W300 = FontWeight(300)
        val W400 = FontWeight(400)
        val W500 = FontWeight(500)
        val W600 = FontWeight(600)
        val W700 = FontWeight(700)
        val W800 = FontWeight(800)
        val W900 = FontWeight(900)
        val Thin = W100
        val ExtraLight = W200
        val Light = W300
        val Normal = W400
        val Medium = W500
        val SemiBold = W600
        val Bold = W700
        val ExtraBold = W800
        val Black = W900
    }
}

@Immutable
@JvmInline
value class FontStyle(val value: Int) {
    companion object {
        val Normal = FontStyle(0)
        val Italic = FontStyle(1)
    }
}

@Immutable
abstract class FontFamily internal constructor() {
    /** The Typeface for [weight]/[style] in [context], or null for the platform default. */
    internal abstract fun typeface(context: Context, weight: FontWeight, style: FontStyle): Typeface?

    companion object {
        val Default: FontFamily = PlatformFontFamily(Typeface.DEFAULT)
        val SansSerif: FontFamily = PlatformFontFamily(Typeface.SANS_SERIF)
        val Serif: FontFamily = PlatformFontFamily(Typeface.SERIF)
        val Monospace: FontFamily = PlatformFontFamily(Typeface.MONOSPACE)
        val Cursive: FontFamily = PlatformFontFamily(Typeface.create("cursive", Typeface.NORMAL))
    }
}

internal class PlatformFontFamily(private val base: Typeface) : FontFamily() {
    /**
     * Weight and style are ignored here, unlike Compose, which applies them to the generic
     * families.
     */
    override fun typeface(context: Context, weight: FontWeight, style: FontStyle): Typeface? = base
}

@Immutable
class Font(val resId: Int, val weight: FontWeight = FontWeight.Normal, val style: FontStyle = FontStyle.Normal)

internal class FontListFontFamily(val fonts: List<Font>) : FontFamily() {
    override fun typeface(context: Context, weight: FontWeight, style: FontStyle): Typeface? {
        // Picks the plain nearest weight, first on ties: asked 400 with 300 and 500 gives 300,
        // where Compose's CSS-style matching picks 500.
        val font = fonts.filter { it.style == style }.ifEmpty { fonts }
            .minByOrNull { kotlin.math.abs(it.weight.weight - weight.weight) } ?: return null
        return try {
            context.resources.getFont(font.resId)
        } catch (e: Exception) {
            null
        }
    }
}

fun FontFamily(vararg fonts: Font): FontFamily = FontListFontFamily(fonts.toList())

fun FontFamily(fonts: List<Font>): FontFamily = FontListFontFamily(fonts)

fun FontFamily(typeface: Typeface): FontFamily = PlatformFontFamily(typeface)
