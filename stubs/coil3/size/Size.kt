// Stand-in for Coil 3 (coil3.size): the requested image size.
package coil3.size

sealed interface Dimension {
    /**
     * Zero or negative px pass here; Coil rejects them.
     */
    data class Pixels(val px: Int) : Dimension
    data object Undefined : Dimension
}

data class Size(val width: Dimension, val height: Dimension) {
    companion object {
        val ORIGINAL = Size(Dimension.Undefined, Dimension.Undefined)
    }
}

fun Size(width: Int, height: Int): Size = Size(Dimension.Pixels(width), Dimension.Pixels(height))

enum class Scale { FILL, FIT }

enum class Precision { EXACT, INEXACT }
