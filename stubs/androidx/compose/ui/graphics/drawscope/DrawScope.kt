// Stand-in for Jetpack Compose UI graphics (androidx.compose.ui.graphics.drawscope): draw scopes; this stand-in draws nothing of its own.
package androidx.compose.ui.graphics.drawscope

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Density

interface DrawScope : Density {
    val size: Size

    /**
     * The default size is the whole scope and is not reduced by topLeft as it is in Compose.
     */
    fun drawRect(
        brush: Brush,
        topLeft: Offset = Offset.Zero,
        size: Size = this.size,
        alpha: Float = 1f,
        blendMode: BlendMode = BlendMode.SrcOver,
    )

    fun drawRect(
        color: Color,
        topLeft: Offset = Offset.Zero,
        size: Size = this.size,
        alpha: Float = 1f,
        blendMode: BlendMode = BlendMode.SrcOver,
    )
}

interface ContentDrawScope : DrawScope {
    fun drawContent()
}
