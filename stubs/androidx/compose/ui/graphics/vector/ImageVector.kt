// Stand-in for Jetpack Compose UI graphics (androidx.compose.ui.graphics.vector.ImageVector): a named icon shown as a text glyph.
package androidx.compose.ui.graphics.vector

import androidx.compose.runtime.Immutable

@Immutable
class ImageVector internal constructor(val name: String, internal val glyph: String) {
    override fun toString() = "ImageVector($name)"

    companion object
}

internal fun iconVector(name: String, glyph: String) = ImageVector(name, glyph)
