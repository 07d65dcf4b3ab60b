// Stand-in for Jetpack Compose UI units (androidx.compose.ui.unit): Dp, TextUnit (sp/em) and Density as plain values.
package androidx.compose.ui.unit

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import kotlin.math.roundToInt

@Immutable
@JvmInline
value class Dp(val value: Float) : Comparable<Dp> {
    operator fun plus(other: Dp) = Dp(value + other.value)
    operator fun minus(other: Dp) = Dp(value - other.value)
    operator fun unaryMinus() = Dp(-value)
    operator fun div(other: Float) = Dp(value / other)
    operator fun div(other: Int) = Dp(value / other)
    operator fun div(other: Dp): Float = value / other.value
    operator fun times(other: Float) = Dp(value * other)
    operator fun times(other: Int) = Dp(value * other)
    override fun compareTo(other: Dp) = value.compareTo(other.value)
    override fun toString() = if (value.isNaN()) "Dp.Unspecified" else "$value.dp"

    companion object {
        val Hairline = Dp(0f)
        val Infinity = Dp(Float.POSITIVE_INFINITY)
        val Unspecified = Dp(Float.NaN)
    }
}

val Int.dp: Dp get() = Dp(this.toFloat())
val Float.dp: Dp get() = Dp(this)
val Double.dp: Dp get() = Dp(this.toFloat())

operator fun Float.times(other: Dp) = Dp(this * other.value)
operator fun Int.times(other: Dp) = Dp(this * other.value)

val Dp.isSpecified: Boolean get() = !value.isNaN()
val Dp.isUnspecified: Boolean get() = value.isNaN()

@Immutable
@JvmInline
value class TextUnitType(val type: Long) {
    companion object {
        val Unspecified = TextUnitType(0)
        val Sp = TextUnitType(1)
        val Em = TextUnitType(2)
    }
}

@Immutable
data class TextUnit(val value: Float, val type: TextUnitType) {
    val isSp: Boolean get() = type == TextUnitType.Sp
    val isEm: Boolean get() = type == TextUnitType.Em

    /**
     * Arithmetic runs on Unspecified too and yields NaN here; Compose throws for arithmetic on an
     * Unspecified TextUnit.
     */
    operator fun unaryMinus() = TextUnit(-value, type)
    operator fun times(other: Float) = TextUnit(value * other, type)
    operator fun times(other: Int) = TextUnit(value * other, type)
    operator fun div(other: Float) = TextUnit(value / other, type)
    override fun toString() = when (type) {
        TextUnitType.Sp -> "$value.sp"
        TextUnitType.Em -> "$value.em"
        else -> "Unspecified"
    }

    companion object {
        val Unspecified = TextUnit(Float.NaN, TextUnitType.Unspecified)
    }
}

val TextUnit.isSpecified: Boolean get() = type != TextUnitType.Unspecified
val TextUnit.isUnspecified: Boolean get() = type == TextUnitType.Unspecified

val Int.sp: TextUnit get() = TextUnit(this.toFloat(), TextUnitType.Sp)
val Float.sp: TextUnit get() = TextUnit(this, TextUnitType.Sp)
val Double.sp: TextUnit get() = TextUnit(this.toFloat(), TextUnitType.Sp)
val Int.em: TextUnit get() = TextUnit(this.toFloat(), TextUnitType.Em)
val Float.em: TextUnit get() = TextUnit(this, TextUnitType.Em)
val Double.em: TextUnit get() = TextUnit(this.toFloat(), TextUnitType.Em)

@Stable
interface Density {
    val density: Float
    val fontScale: Float

    fun Dp.toPx(): Float = value * density
    fun Dp.roundToPx(): Int = toPx().roundToInt()
    fun Dp.toSp(): TextUnit = TextUnit(value / fontScale, TextUnitType.Sp)
    fun TextUnit.toPx(): Float {
        check(isSp) { "Only Sp can convert to Px" }
        return value * fontScale * density
    }
    fun TextUnit.roundToPx(): Int = toPx().roundToInt()
    fun TextUnit.toDp(): Dp {
        check(isSp) { "Only Sp can convert to Dp" }
        return Dp(value * fontScale)
    }
    fun Int.toDp(): Dp = Dp(this / density)
    fun Float.toDp(): Dp = Dp(this / density)
    fun Int.toSp(): TextUnit = TextUnit(this / (fontScale * density), TextUnitType.Sp)
    fun Float.toSp(): TextUnit = TextUnit(this / (fontScale * density), TextUnitType.Sp)
}

fun Density(density: Float, fontScale: Float = 1f): Density = DensityImpl(density, fontScale)

private data class DensityImpl(override val density: Float, override val fontScale: Float) : Density

enum class LayoutDirection { Ltr, Rtl }
