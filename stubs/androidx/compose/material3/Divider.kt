// Stand-in for Material 3 for Compose (androidx.compose.material3 dividers): a thin view painted with the divider colour.
package androidx.compose.material3

import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.node.SizeElement
import androidx.compose.ui.node.emit
import androidx.compose.ui.node.hostContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object DividerDefaults {
    val Thickness: Dp = 1.dp
    val color: Color @Composable get() = MaterialTheme.colorScheme.outlineVariant
}

@Composable
fun HorizontalDivider(modifier: Modifier = Modifier, thickness: Dp = DividerDefaults.Thickness, color: Color = DividerDefaults.color) {
    val view = View(hostContext())
    view.setBackgroundColor(color.toArgb())
    // Here the caller's modifier follows the size, so its padding lands inside the coloured view;
    // Material 3 applies it first, outside the line.
    emit(view, Modifier.then(SizeElement(height = thickness, fillWidth = 1f)).then(modifier))
}

@Composable
fun VerticalDivider(modifier: Modifier = Modifier, thickness: Dp = DividerDefaults.Thickness, color: Color = DividerDefaults.color) {
    val view = View(hostContext())
    view.setBackgroundColor(color.toArgb())
    emit(view, Modifier.then(SizeElement(width = thickness, fillHeight = 1f)).then(modifier))
}

@Deprecated("Renamed to HorizontalDivider", ReplaceWith("HorizontalDivider(modifier, thickness, color)"))
@Composable
fun Divider(modifier: Modifier = Modifier, thickness: Dp = DividerDefaults.Thickness, color: Color = DividerDefaults.color) =
    HorizontalDivider(modifier, thickness, color)
