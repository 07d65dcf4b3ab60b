// Stand-in for Jetpack Compose UI graphics (androidx.compose.ui.graphics.painter.Painter): a painter backed by an Android Drawable.
package androidx.compose.ui.graphics.painter

import android.graphics.drawable.Drawable

abstract class Painter {
    /** A new Drawable for one view to show, or null when there is nothing to show. */
    internal abstract fun newDrawable(): Drawable?
}

internal class DrawablePainter(private val drawable: Drawable?) : Painter() {
    override fun newDrawable(): Drawable? = drawable?.constantState?.newDrawable()?.mutate() ?: drawable
}
