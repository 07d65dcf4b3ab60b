// Stand-in for Jetpack Compose foundation layout (androidx.compose.foundation.layout.WindowInsets): insets are left to the hosting views, so they are zero here.
package androidx.compose.foundation.layout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Stable
interface WindowInsets {
    val left: Dp
    val top: Dp
    val right: Dp
    val bottom: Dp

    companion object
}

private data class FixedInsets(override val left: Dp, override val top: Dp, override val right: Dp, override val bottom: Dp) : WindowInsets

fun WindowInsets(left: Dp = 0.dp, top: Dp = 0.dp, right: Dp = 0.dp, bottom: Dp = 0.dp): WindowInsets =
    FixedInsets(left, top, right, bottom)

private val NoInsets: WindowInsets = FixedInsets(0.dp, 0.dp, 0.dp, 0.dp)

val WindowInsets.Companion.navigationBars: WindowInsets @Composable get() = NoInsets
val WindowInsets.Companion.statusBars: WindowInsets @Composable get() = NoInsets
val WindowInsets.Companion.systemBars: WindowInsets @Composable get() = NoInsets
val WindowInsets.Companion.ime: WindowInsets @Composable get() = NoInsets
val WindowInsets.Companion.safeDrawing: WindowInsets @Composable get() = NoInsets
val WindowInsets.Companion.displayCutout: WindowInsets @Composable get() = NoInsets

@Composable
fun WindowInsets.asPaddingValues(): PaddingValues = PaddingValues(left, top, right, bottom)

/**
 * Returns the insets unchanged, so sides is ignored, while Compose keeps only the given sides.
 */
fun WindowInsets.only(sides: WindowInsetsSides): WindowInsets = this

fun WindowInsets.add(insets: WindowInsets): WindowInsets =
    FixedInsets(left + insets.left, top + insets.top, right + insets.right, bottom + insets.bottom)

@JvmInline
value class WindowInsetsSides(val value: Int) {
    operator fun plus(sides: WindowInsetsSides) = WindowInsetsSides(value or sides.value)

    companion object {
        val Start = WindowInsetsSides(9)
        val End = WindowInsetsSides(6)
        val Top = WindowInsetsSides(16)
        val Bottom = WindowInsetsSides(32)
        val Left = WindowInsetsSides(10)
        val Right = WindowInsetsSides(5)
        val Horizontal = WindowInsetsSides(15)
        val Vertical = WindowInsetsSides(48)
    }
}

fun Modifier.windowInsetsPadding(insets: WindowInsets): Modifier = padding(insets.left, insets.top, insets.right, insets.bottom)

/**
 * This and the padding modifiers below return the modifier unchanged, while Compose pads by the
 * matching system insets.
 */
fun Modifier.navigationBarsPadding(): Modifier = this

fun Modifier.statusBarsPadding(): Modifier = this

fun Modifier.systemBarsPadding(): Modifier = this

fun Modifier.imePadding(): Modifier = this

fun Modifier.safeDrawingPadding(): Modifier = this
