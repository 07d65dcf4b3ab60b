// Stand-in for Material 3 for Compose (androidx.compose.material3.ModalBottomSheet): a panel at the bottom of the hosting view over a scrim.
package androidx.compose.material3

import android.view.Gravity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.node.emitOverlay
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

enum class SheetValue { Hidden, Expanded, PartiallyExpanded }

/** Whether the sheet is shown; show/hide take effect at once. */
@Stable
class SheetState(
    val skipPartiallyExpanded: Boolean,
    initialValue: SheetValue = SheetValue.Hidden,
    val confirmValueChange: (SheetValue) -> Boolean = { true },
) {
    private val value = mutableStateOf(initialValue)

    val currentValue: SheetValue get() = value.value
    val targetValue: SheetValue get() = value.value
    val isVisible: Boolean get() = value.value != SheetValue.Hidden

    private fun set(v: SheetValue) {
        if (confirmValueChange(v)) value.value = v
    }

    // Expanded and PartiallyExpanded differ only in value here; ModalBottomSheet reads just
    // isVisible, so both show the same panel, unlike Compose's partial height.
    suspend fun show() = set(if (skipPartiallyExpanded) SheetValue.Expanded else SheetValue.PartiallyExpanded)
    suspend fun expand() = set(SheetValue.Expanded)
    suspend fun partialExpand() = set(SheetValue.PartiallyExpanded)
    suspend fun hide() = set(SheetValue.Hidden)
}

@ExperimentalMaterial3Api
@Composable
fun rememberModalBottomSheetState(
    skipPartiallyExpanded: Boolean = false,
    confirmValueChange: (SheetValue) -> Boolean = { true },
): SheetState = remember { SheetState(skipPartiallyExpanded, SheetValue.Hidden, confirmValueChange) }

object BottomSheetDefaults {
    val ExpandedShape: Shape get() = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp)
    val ContainerColor: Color @Composable get() = MaterialTheme.colorScheme.surfaceContainer
    val ScrimColor: Color @Composable get() = MaterialTheme.colorScheme.scrim.copy(alpha = 0.32f)

    @Composable
    fun DragHandle(
        modifier: Modifier = Modifier,
        width: Dp = 32.dp,
        height: Dp = 4.dp,
        shape: Shape = RoundedCornerShape(50),
        color: Color = MaterialTheme.colorScheme.onSurfaceVariant,
    ) {
        Box(modifier.fillMaxWidth().padding(vertical = 22.dp), contentAlignment = Alignment.Center) {
            Box(Modifier.size(width, height).background(color, shape))
        }
    }
}

/** Shown while composed; a click on the scrim calls [onDismissRequest]. */
@ExperimentalMaterial3Api
@Composable
fun ModalBottomSheet(
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    sheetState: SheetState = rememberModalBottomSheetState(),
    shape: Shape = BottomSheetDefaults.ExpandedShape,
    containerColor: Color = BottomSheetDefaults.ContainerColor,
    contentColor: Color = contentColorFor(containerColor),
    tonalElevation: Dp = 0.dp,
    scrimColor: Color = BottomSheetDefaults.ScrimColor,
    dragHandle: @Composable (() -> Unit)? = { BottomSheetDefaults.DragHandle() },
    content: @Composable ColumnScope.() -> Unit,
) {
    if (!sheetState.isVisible) {
        val state = sheetState
        androidx.compose.runtime.LaunchedEffect(state) { state.show() }
    }
    // tonalElevation is ignored in this stub, while Compose hands it to the sheet's surface.
    emitOverlay(Gravity.BOTTOM, scrimColor, true, onDismissRequest, modifier.background(containerColor, shape)) {
        CompositionLocalProvider(LocalContentColor provides contentColor) {
            dragHandle?.invoke()
            ColumnScopeInstance.content()
        }
    }
}
