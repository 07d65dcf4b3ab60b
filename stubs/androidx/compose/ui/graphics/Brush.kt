// Stand-in for Jetpack Compose UI graphics (androidx.compose.ui.graphics.Brush): solid and gradient brushes as plain values.
package androidx.compose.ui.graphics

import androidx.compose.runtime.Immutable
import androidx.compose.ui.geometry.Offset

@Immutable
abstract class Brush internal constructor() {
    /** The colours this brush paints with, first to last. */
    internal abstract val paintColors: List<Color>

    companion object {
        fun horizontalGradient(
            colors: List<Color>,
            startX: Float = 0f,
            endX: Float = Float.POSITIVE_INFINITY,
            tileMode: TileMode = TileMode.Clamp,
        ): Brush = LinearGradient(colors, Offset(startX, 0f), Offset(endX, 0f), tileMode)

        fun verticalGradient(
            colors: List<Color>,
            startY: Float = 0f,
            endY: Float = Float.POSITIVE_INFINITY,
            tileMode: TileMode = TileMode.Clamp,
        ): Brush = LinearGradient(colors, Offset(0f, startY), Offset(0f, endY), tileMode)

        fun linearGradient(
            colors: List<Color>,
            start: Offset = Offset.Zero,
            end: Offset = Offset.Infinite,
            tileMode: TileMode = TileMode.Clamp,
        ): Brush = LinearGradient(colors, start, end, tileMode)

        // The stop positions are dropped, so the colours are spaced evenly; Compose places each
        // colour at its given fraction.
        fun horizontalGradient(vararg colorStops: Pair<Float, Color>): Brush =
            horizontalGradient(colorStops.map { it.second })

        // As above, the positions are ignored and the colours are spread evenly.
        fun verticalGradient(vararg colorStops: Pair<Float, Color>): Brush =
            verticalGradient(colorStops.map { it.second })
    }
}

@Immutable
class SolidColor(val value: Color) : Brush() {
    override val paintColors: List<Color> get() = listOf(value)
    override fun equals(other: Any?) = other is SolidColor && other.value == value
    override fun hashCode() = value.hashCode()
    override fun toString() = "SolidColor(value=$value)"
}

@Immutable
abstract class ShaderBrush internal constructor() : Brush()

@Immutable
class LinearGradient internal constructor(
    internal val colors: List<Color>,
    internal val start: Offset,
    internal val end: Offset,
    internal val tileMode: TileMode,
) : ShaderBrush() {
    override val paintColors: List<Color> get() = colors
    /** True when the gradient runs left to right rather than top to bottom. */
    internal val horizontal: Boolean get() = start.y == end.y
    override fun equals(other: Any?) =
        other is LinearGradient && colors == other.colors && start == other.start && end == other.end && tileMode == other.tileMode
    override fun hashCode() = colors.hashCode()
}

@Immutable
@JvmInline
value class TileMode(val value: Int) {
    companion object {
        val Clamp = TileMode(0)
        val Repeated = TileMode(1)
        val Mirror = TileMode(2)
        val Decal = TileMode(3)
    }
}
