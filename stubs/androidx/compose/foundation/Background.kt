// Stand-in for Jetpack Compose foundation (androidx.compose.foundation): background and border become the view's background drawable.
package androidx.compose.foundation

import androidx.compose.runtime.Immutable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.node.BackgroundElement
import androidx.compose.ui.node.BorderElement
import androidx.compose.ui.unit.Dp

fun Modifier.background(color: Color, shape: Shape = RectangleShape): Modifier =
    this.then(BackgroundElement(color, null, shape))

fun Modifier.background(brush: Brush, shape: Shape = RectangleShape, alpha: Float = 1.0f): Modifier =
    this.then(BackgroundElement(null, brush, shape, alpha))

@Immutable
class BorderStroke(val width: Dp, val brush: Brush) {
    override fun equals(other: Any?) = other is BorderStroke && width == other.width && brush == other.brush
    override fun hashCode() = width.hashCode() * 31 + brush.hashCode()
}

fun BorderStroke(width: Dp, color: Color): BorderStroke = BorderStroke(width, SolidColor(color))

fun Modifier.border(width: Dp, color: Color, shape: Shape = RectangleShape): Modifier =
    this.then(BorderElement(width, color, shape))

/**
 * A gradient brush is drawn as the first of its paintColors, or as black when it has none; the
 * library paints the border with the whole brush.
 */
fun Modifier.border(width: Dp, brush: Brush, shape: Shape): Modifier =
    this.then(BorderElement(width, brush.paintColorOrBlack(), shape))

fun Modifier.border(border: BorderStroke, shape: Shape = RectangleShape): Modifier = border(border.width, border.brush, shape)

private fun Brush.paintColorOrBlack(): Color = (this as? SolidColor)?.value ?: firstColor() ?: Color.Black

private fun Brush.firstColor(): Color? = paintColors.firstOrNull()
