// Stand-in for Jetpack Compose UI draw modifiers (androidx.compose.ui.draw): alpha and shadow reach the view; custom drawing is not done.
package androidx.compose.ui.draw

import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.node.AlphaElement
import androidx.compose.ui.node.ElevationElement
import androidx.compose.ui.node.NoOpElement
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

fun Modifier.alpha(alpha: Float): Modifier = this.then(AlphaElement(alpha))

fun Modifier.clip(shape: Shape): Modifier = this.then(NoOpElement("clip"))

fun Modifier.clipToBounds(): Modifier = this.then(NoOpElement("clipToBounds"))

/**
 * Only the elevation reaches the view; shape and clip are ignored, unlike Compose, which shapes
 * the shadow and clips content when clip is true.
 */
fun Modifier.shadow(
    elevation: Dp,
    shape: Shape = RectangleShape,
    clip: Boolean = elevation.value > 0f,
): Modifier = this.then(ElevationElement(elevation))

fun Modifier.rotate(degrees: Float): Modifier = this.then(NoOpElement("rotate"))

fun Modifier.scale(scale: Float): Modifier = this.then(NoOpElement("scale"))

fun Modifier.drawBehind(onDraw: DrawScope.() -> Unit): Modifier = this.then(NoOpElement("drawBehind"))

fun Modifier.drawWithContent(onDraw: ContentDrawScope.() -> Unit): Modifier = this.then(NoOpElement("drawWithContent"))

fun Modifier.drawWithCache(onBuildDrawCache: CacheDrawScope.() -> DrawResult): Modifier = this.then(NoOpElement("drawWithCache"))

class DrawResult internal constructor(internal val block: ContentDrawScope.() -> Unit)

class CacheDrawScope internal constructor(val size: Size, private val densityValue: Density) : Density by densityValue {
    fun onDrawBehind(block: DrawScope.() -> Unit): DrawResult = DrawResult { block(); drawContent() }
    fun onDrawWithContent(block: ContentDrawScope.() -> Unit): DrawResult = DrawResult(block)
}
