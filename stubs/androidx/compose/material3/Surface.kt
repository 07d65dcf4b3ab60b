// Stand-in for Material 3 for Compose (androidx.compose.material3.Surface): a FrameLayout with the surface colour and shape as its background.
package androidx.compose.material3

import android.view.ViewGroup
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.linear
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.node.BoxLayout
import androidx.compose.ui.node.ElevationElement
import androidx.compose.ui.node.emitGroup
import androidx.compose.ui.node.hostContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The modifier of a container painted with [color] in [shape], with an optional border, elevation and click. */
internal fun containerModifier(
    modifier: Modifier,
    shape: Shape,
    color: Color,
    border: BorderStroke?,
    elevation: Dp,
    enabled: Boolean,
    onClick: (() -> Unit)?,
): Modifier {
    var m = modifier
    if (elevation.value > 0f) m = m.then(ElevationElement(elevation))
    if (color != Color.Unspecified) m = m.background(color, shape)
    if (border != null) m = m.border(border, shape)
    if (onClick != null) m = m.clickable(enabled = enabled, onClick = onClick)
    return m
}

/** A FrameLayout container (content stacked like a Box) with content colour [contentColor]. */
internal fun boxContainer(modifier: Modifier, contentColor: Color, content: () -> Unit): ViewGroup =
    emitGroup(BoxLayout(hostContext()), modifier) {
        CompositionLocalProvider(LocalContentColor provides contentColor, content = content)
    }

internal fun columnContainer(modifier: Modifier, contentColor: Color, content: ColumnScope.() -> Unit): ViewGroup =
    linear(android.widget.LinearLayout.VERTICAL, modifier, null, -1) {
        CompositionLocalProvider(LocalContentColor provides contentColor) { ColumnScopeInstance.content() }
    }

internal fun rowContainer(modifier: Modifier, contentColor: Color, content: RowScope.() -> Unit): ViewGroup =
    linear(android.widget.LinearLayout.HORIZONTAL, modifier, null, android.view.Gravity.CENTER_VERTICAL) {
        CompositionLocalProvider(LocalContentColor provides contentColor) { RowScopeInstance.content() }
    }

@Composable
fun Surface(
    modifier: Modifier = Modifier,
    shape: Shape = RectangleShape,
    color: Color = MaterialTheme.colorScheme.surface,
    contentColor: Color = contentColorFor(color),
    tonalElevation: Dp = 0.dp,
    shadowElevation: Dp = 0.dp,
    border: BorderStroke? = null,
    content: @Composable () -> Unit,
) {
    // tonalElevation is ignored here and in the clickable Surface, whereas Material 3 blends the
    // primary colour into a surface-coloured Surface as tonal elevation rises; only
    // shadowElevation reaches containerModifier.
    boxContainer(containerModifier(modifier, shape, color, border, shadowElevation, true, null), contentColor, content)
}

@Composable
fun Surface(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = RectangleShape,
    color: Color = MaterialTheme.colorScheme.surface,
    contentColor: Color = contentColorFor(color),
    tonalElevation: Dp = 0.dp,
    shadowElevation: Dp = 0.dp,
    border: BorderStroke? = null,
    interactionSource: MutableInteractionSource? = null,
    content: @Composable () -> Unit,
) {
    // interactionSource is ignored, unlike Material 3, where the clickable Surface reports its
    // interactions to it.
    boxContainer(containerModifier(modifier, shape, color, border, shadowElevation, enabled, onClick), contentColor, content)
}
