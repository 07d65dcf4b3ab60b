// Stand-in for Jetpack Compose UI graphics (androidx.compose.ui.graphics): ColorFilter, BlendMode, compositing and graphicsLayer.
package androidx.compose.ui.graphics

import androidx.compose.runtime.Immutable
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.GraphicsLayerElement

const val DefaultAlpha: Float = 1.0f

@Immutable
class ColorFilter internal constructor(val color: Color, val blendMode: BlendMode) {
    companion object {
        fun tint(color: Color, blendMode: BlendMode = BlendMode.SrcIn): ColorFilter = ColorFilter(color, blendMode)
    }
}

@Immutable
@JvmInline
value class BlendMode(val value: Int) {
    companion object {
        val Clear = BlendMode(0)
        val Src = BlendMode(1)
        val Dst = BlendMode(2)
        val SrcOver = BlendMode(3)
        val DstOver = BlendMode(4)
        val SrcIn = BlendMode(5)
        val DstIn = BlendMode(6)
        val SrcOut = BlendMode(7)
        val DstOut = BlendMode(8)
        val SrcAtop = BlendMode(9)
        val DstAtop = BlendMode(10)
        val Xor = BlendMode(11)
        val Plus = BlendMode(12)
        val Modulate = BlendMode(13)
        val Screen = BlendMode(14)
        val Overlay = BlendMode(15)
        val Darken = BlendMode(16)
        val Lighten = BlendMode(17)
        val Multiply = BlendMode(24)
    }
}

@Immutable
@JvmInline
value class CompositingStrategy(val value: Int) {
    companion object {
        val Auto = CompositingStrategy(0)
        val Offscreen = CompositingStrategy(1)
        val ModulateAlpha = CompositingStrategy(2)
    }
}

/** The layer properties a graphicsLayer block sets; alpha, scale, translation and rotation go to the view. */
interface GraphicsLayerScope {
    var alpha: Float
    var scaleX: Float
    var scaleY: Float
    var translationX: Float
    var translationY: Float
    /**
     * applyModifier reads only rotationZ among the rotations, and none of shadowElevation, shape,
     * clip or compositingStrategy; Compose applies each of these to the layer.
     */
    var rotationX: Float
    var rotationY: Float
    var rotationZ: Float
    var shadowElevation: Float
    var shape: Shape
    var clip: Boolean
    var compositingStrategy: CompositingStrategy
}

internal class GraphicsLayerValues : GraphicsLayerScope {
    override var alpha = 1f
    override var scaleX = 1f
    override var scaleY = 1f
    override var translationX = 0f
    override var translationY = 0f
    override var rotationX = 0f
    override var rotationY = 0f
    override var rotationZ = 0f
    override var shadowElevation = 0f
    override var shape: Shape = RectangleShape
    override var clip = false
    override var compositingStrategy = CompositingStrategy.Auto
}

fun Modifier.graphicsLayer(block: GraphicsLayerScope.() -> Unit): Modifier = this.then(GraphicsLayerElement(block))

fun Modifier.graphicsLayer(
    alpha: Float = 1f,
    scaleX: Float = 1f,
    scaleY: Float = 1f,
    translationX: Float = 0f,
    translationY: Float = 0f,
    rotationZ: Float = 0f,
): Modifier = graphicsLayer {
    this.alpha = alpha
    this.scaleX = scaleX
    this.scaleY = scaleY
    this.translationX = translationX
    this.translationY = translationY
    this.rotationZ = rotationZ
}
