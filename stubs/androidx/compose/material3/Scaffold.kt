// Stand-in for Material 3 for Compose (androidx.compose.material3.Scaffold): top bar, content and bottom bar stacked in a vertical LinearLayout.
package androidx.compose.material3

import android.view.Gravity
import android.widget.LinearLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.BoxLayout
import androidx.compose.ui.node.SizeElement
import androidx.compose.ui.node.WeightElement
import androidx.compose.ui.node.emitGroup
import androidx.compose.ui.node.hostContext
import androidx.compose.ui.unit.dp

object ScaffoldDefaults {
    /**
     * An empty set of insets, whereas Material 3 defaults to the system bars' insets.
     */
    val contentWindowInsets: WindowInsets @Composable get() = WindowInsets()
}

@JvmInline
value class FabPosition(val value: Int) {
    companion object {
        val Start = FabPosition(0)
        val Center = FabPosition(1)
        val End = FabPosition(2)
        val EndOverlay = FabPosition(3)
    }
}

/** The content gets zero padding: the bars sit beside it, not over it. */
@Composable
fun Scaffold(
    modifier: Modifier = Modifier,
    topBar: @Composable () -> Unit = {},
    bottomBar: @Composable () -> Unit = {},
    snackbarHost: @Composable () -> Unit = {},
    floatingActionButton: @Composable () -> Unit = {},
    floatingActionButtonPosition: FabPosition = FabPosition.End,
    containerColor: Color = MaterialTheme.colorScheme.background,
    contentColor: Color = contentColorFor(containerColor),
    contentWindowInsets: WindowInsets = ScaffoldDefaults.contentWindowInsets,
    content: @Composable (PaddingValues) -> Unit,
) {
    // contentWindowInsets is ignored, unlike Material 3, which pads the content by those insets.
    val context = hostContext()
    val column = LinearLayout(context)
    column.orientation = LinearLayout.VERTICAL
    emitGroup(column, Modifier.then(SizeElement(fillWidth = 1f, fillHeight = 1f)).background(containerColor).then(modifier)) {
        CompositionLocalProvider(LocalContentColor provides contentColor) {
            emitGroup(BoxLayout(context), Modifier.then(SizeElement(fillWidth = 1f)), topBar)
            val body = BoxLayout(context)
            emitGroup(body, Modifier.then(SizeElement(fillWidth = 1f)).then(WeightElement(1f))) {
                content(PaddingValues(0.dp))
                val fab = BoxLayout(context)
                // EndOverlay falls to the else branch and is placed like End inside the content
                // area, whereas Material 3 lets it overlap the bottom bar.
                fab.contentGravity = Gravity.BOTTOM or when (floatingActionButtonPosition) {
                    FabPosition.Start -> Gravity.START
                    FabPosition.Center -> Gravity.CENTER_HORIZONTAL
                    else -> Gravity.END
                }
                emitGroup(fab, Modifier.then(SizeElement(fillWidth = 1f, fillHeight = 1f)), floatingActionButton)
                if (fab.childCount == 0) body.removeView(fab)
                val snack = BoxLayout(context)
                snack.contentGravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                emitGroup(snack, Modifier.then(SizeElement(fillWidth = 1f, fillHeight = 1f)), snackbarHost)
                if (snack.childCount == 0) body.removeView(snack)
            }
            emitGroup(BoxLayout(context), Modifier.then(SizeElement(fillWidth = 1f)), bottomBar)
        }
    }
}
