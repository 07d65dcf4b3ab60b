// Stand-in for Jetpack Compose UI graphics (androidx.compose.ui.graphics.Shape): shapes as values; corner radii feed view backgrounds.
package androidx.compose.ui.graphics

import androidx.compose.runtime.Immutable

@Immutable
interface Shape

/** A shape with rounded corners: its eight radii in pixels (GradientDrawable order), for a view of unknown size. */
internal interface CornerRadiiShape : Shape {
    fun cornerRadii(density: Float): FloatArray
}

val RectangleShape: Shape = object : Shape {
    override fun toString() = "RectangleShape"
}
