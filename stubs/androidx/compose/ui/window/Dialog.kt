// Stand-in for Jetpack Compose UI windows (androidx.compose.ui.window.Dialog): the dialog's content shown above the screen's content.
package androidx.compose.ui.window

import android.view.Gravity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.emitOverlay

@Immutable
class DialogProperties(
    val dismissOnBackPress: Boolean = true,
    val dismissOnClickOutside: Boolean = true,
    val usePlatformDefaultWidth: Boolean = true,
    val decorFitsSystemWindows: Boolean = true,
)

@Composable
fun Dialog(
    onDismissRequest: () -> Unit,
    properties: DialogProperties = DialogProperties(),
    content: @Composable () -> Unit,
) {
    /**
     * Only dismissOnClickOutside is used; Compose also honours dismissOnBackPress and the other
     * properties.
     */
    emitOverlay(Gravity.CENTER, Color(0x99000000), properties.dismissOnClickOutside, onDismissRequest, Modifier, content)
}
