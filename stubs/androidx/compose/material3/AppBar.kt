// Stand-in for Material 3 for Compose (androidx.compose.material3 top app bars): a horizontal bar of navigation icon, title and actions.
package androidx.compose.material3

import android.view.Gravity
import android.widget.LinearLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Immutable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.BoxLayout
import androidx.compose.ui.node.SizeElement
import androidx.compose.ui.node.WeightElement
import androidx.compose.ui.node.emitGroup
import androidx.compose.ui.node.hostContext
import androidx.compose.ui.node.px
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Immutable
class TopAppBarColors(
    val containerColor: Color,
    val scrolledContainerColor: Color,
    val navigationIconContentColor: Color,
    val titleContentColor: Color,
    val actionIconContentColor: Color,
)

object TopAppBarDefaults {
    /**
     * windowInsets is never passed to appBar, so the bars here add no inset padding, unlike
     * Compose, which pads the bar by these insets.
     */
    val windowInsets: WindowInsets @Composable get() = WindowInsets()

    @Composable
    fun topAppBarColors(
        containerColor: Color = MaterialTheme.colorScheme.surface,
        scrolledContainerColor: Color = containerColor,
        navigationIconContentColor: Color = MaterialTheme.colorScheme.onSurface,
        titleContentColor: Color = MaterialTheme.colorScheme.onSurface,
        actionIconContentColor: Color = MaterialTheme.colorScheme.onSurfaceVariant,
    ): TopAppBarColors = TopAppBarColors(containerColor, scrolledContainerColor, navigationIconContentColor, titleContentColor, actionIconContentColor)

    @Composable
    fun centerAlignedTopAppBarColors(
        containerColor: Color = MaterialTheme.colorScheme.surface,
        scrolledContainerColor: Color = containerColor,
        navigationIconContentColor: Color = MaterialTheme.colorScheme.onSurface,
        titleContentColor: Color = MaterialTheme.colorScheme.onSurface,
        actionIconContentColor: Color = MaterialTheme.colorScheme.onSurfaceVariant,
    ): TopAppBarColors = topAppBarColors(containerColor, scrolledContainerColor, navigationIconContentColor, titleContentColor, actionIconContentColor)
}

private fun appBar(
    centered: Boolean,
    title: () -> Unit,
    modifier: Modifier,
    navigationIcon: () -> Unit,
    actions: RowScope.() -> Unit,
    height: Dp,
    colors: TopAppBarColors,
) {
    val context = hostContext()
    val bar = LinearLayout(context)
    bar.orientation = LinearLayout.HORIZONTAL
    bar.gravity = Gravity.CENTER_VERTICAL
    // expandedHeight is only a minimum in this stub, so taller content grows the bar; Compose lays
    // the bar out at that height.
    bar.minimumHeight = height.px(context)
    emitGroup(bar, Modifier.then(SizeElement(fillWidth = 1f)).background(colors.containerColor).then(modifier)) {
        emitGroup(BoxLayout(context), Modifier) {
            CompositionLocalProvider(LocalContentColor provides colors.navigationIconContentColor, content = navigationIcon)
        }
        val titleBox = BoxLayout(context)
        // The title is centred only in the space left between navigation icon and actions, so it
        // sits off-centre when those differ in width; Compose centres it across the whole bar
        // where it fits.
        titleBox.contentGravity = Gravity.CENTER_VERTICAL or if (centered) Gravity.CENTER_HORIZONTAL else Gravity.START
        emitGroup(titleBox, Modifier.then(WeightElement(1f))) {
            CompositionLocalProvider(
                LocalContentColor provides colors.titleContentColor,
                LocalTextStyle provides LocalTextStyle.current.merge(MaterialTheme.typography.titleLarge),
                content = title,
            )
        }
        val actionRow = LinearLayout(context)
        actionRow.gravity = Gravity.CENTER_VERTICAL
        emitGroup(actionRow, Modifier) {
            CompositionLocalProvider(LocalContentColor provides colors.actionIconContentColor) { RowScopeInstance.actions() }
        }
    }
}

@ExperimentalMaterial3Api
@Composable
fun CenterAlignedTopAppBar(
    title: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    navigationIcon: @Composable () -> Unit = {},
    actions: @Composable RowScope.() -> Unit = {},
    expandedHeight: Dp = 64.dp,
    windowInsets: WindowInsets = TopAppBarDefaults.windowInsets,
    colors: TopAppBarColors = TopAppBarDefaults.centerAlignedTopAppBarColors(),
) = appBar(true, title, modifier, navigationIcon, actions, expandedHeight, colors)

@ExperimentalMaterial3Api
@Composable
fun TopAppBar(
    title: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    navigationIcon: @Composable () -> Unit = {},
    actions: @Composable RowScope.() -> Unit = {},
    expandedHeight: Dp = 64.dp,
    windowInsets: WindowInsets = TopAppBarDefaults.windowInsets,
    colors: TopAppBarColors = TopAppBarDefaults.topAppBarColors(),
) = appBar(false, title, modifier, navigationIcon, actions, expandedHeight, colors)
