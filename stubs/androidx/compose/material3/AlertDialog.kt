// Stand-in for Material 3 for Compose (androidx.compose.material3.AlertDialog): a centred panel of title, text and buttons above the content.
package androidx.compose.material3

import android.view.Gravity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.node.emitOverlay
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties

@Composable
fun AlertDialog(
    onDismissRequest: () -> Unit,
    confirmButton: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    dismissButton: @Composable (() -> Unit)? = null,
    icon: @Composable (() -> Unit)? = null,
    title: @Composable (() -> Unit)? = null,
    text: @Composable (() -> Unit)? = null,
    shape: Shape = RoundedCornerShape(28.dp),
    containerColor: Color = MaterialTheme.colorScheme.surfaceContainerHighest,
    iconContentColor: Color = MaterialTheme.colorScheme.secondary,
    titleContentColor: Color = MaterialTheme.colorScheme.onSurface,
    textContentColor: Color = MaterialTheme.colorScheme.onSurfaceVariant,
    tonalElevation: Dp = 6.dp,
    properties: DialogProperties = DialogProperties(),
) {
    // tonalElevation is ignored in this stub, while Compose hands it to the dialog's surface.
    emitOverlay(
        Gravity.CENTER,
        Color(0x99000000),
        properties.dismissOnClickOutside,
        onDismissRequest,
        modifier.background(containerColor, shape).padding(24.dp),
    ) {
        icon?.let { CompositionLocalProvider(LocalContentColor provides iconContentColor, content = it) }
        title?.let {
            CompositionLocalProvider(
                LocalContentColor provides titleContentColor,
                LocalTextStyle provides MaterialTheme.typography.headlineSmall,
                content = it,
            )
        }
        text?.let {
            CompositionLocalProvider(
                LocalContentColor provides textContentColor,
                LocalTextStyle provides MaterialTheme.typography.bodyMedium,
                content = it,
            )
        }
        Row(Modifier.fillMaxWidth().padding(top = 16.dp), horizontalArrangement = Arrangement.End) {
            CompositionLocalProvider(LocalContentColor provides MaterialTheme.colorScheme.primary) {
                dismissButton?.invoke()
                confirmButton()
            }
        }
    }
}
