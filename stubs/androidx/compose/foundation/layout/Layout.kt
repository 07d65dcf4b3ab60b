// Stand-in for Jetpack Compose foundation layout (androidx.compose.foundation.layout): Box/Column/Row as FrameLayout/LinearLayout, Spacer as an empty view.
package androidx.compose.foundation.layout

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Space
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.gravityOf
import androidx.compose.ui.node.AlignElement
import androidx.compose.ui.node.BoxLayout
import androidx.compose.ui.node.NoOpElement
import androidx.compose.ui.node.ScrollElement
import androidx.compose.ui.node.SizeElement
import androidx.compose.ui.node.WeightElement
import androidx.compose.ui.node.composition
import androidx.compose.ui.node.elements
import androidx.compose.ui.node.emit
import androidx.compose.ui.node.emitGroup
import androidx.compose.ui.node.fillLikeChildren
import androidx.compose.ui.node.hostContext
import androidx.compose.ui.node.px

@Immutable
interface BoxScope {
    @Stable
    fun Modifier.align(alignment: Alignment): Modifier = this.then(AlignElement(gravityOf(alignment)))

    @Stable
    fun Modifier.matchParentSize(): Modifier = this.then(SizeElement(fillWidth = 1f, fillHeight = 1f))
}

@Immutable
interface RowScope {
    @Stable
    fun Modifier.weight(weight: Float, fill: Boolean = true): Modifier = this.then(WeightElement(weight))

    @Stable
    fun Modifier.align(alignment: Alignment.Vertical): Modifier = this.then(AlignElement(gravityOf(alignment)))

    @Stable
    fun Modifier.alignByBaseline(): Modifier = this.then(NoOpElement("alignByBaseline"))
}

@Immutable
interface ColumnScope {
    @Stable
    fun Modifier.weight(weight: Float, fill: Boolean = true): Modifier = this.then(WeightElement(weight))

    @Stable
    fun Modifier.align(alignment: Alignment.Horizontal): Modifier = this.then(AlignElement(gravityOf(alignment)))
}

internal object BoxScopeInstance : BoxScope

internal object RowScopeInstance : RowScope

internal object ColumnScopeInstance : ColumnScope

@Composable
fun Box(
    modifier: Modifier = Modifier,
    contentAlignment: Alignment = Alignment.TopStart,
    propagateMinConstraints: Boolean = false,
    content: @Composable BoxScope.() -> Unit,
) {
    // propagateMinConstraints is never read; in Compose, true passes the Box's minimum size on to
    // its children.
    val box = BoxLayout(hostContext())
    box.contentGravity = gravityOf(contentAlignment).takeIf { it != -1 } ?: (Gravity.TOP or Gravity.START)
    emitGroup(box, modifier) { BoxScopeInstance.content() }
}

@Composable
fun Box(modifier: Modifier) {
    emit(BoxLayout(hostContext()), modifier)
}

@Composable
fun Spacer(modifier: Modifier) {
    emit(Space(hostContext()), modifier)
}

@Composable
fun Column(
    modifier: Modifier = Modifier,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Any arrangement that is not a LinearArrangement becomes null here and in Row, so a custom
    // arrangement has no effect, unlike in Compose.
    linear(LinearLayout.VERTICAL, modifier, verticalArrangement as? LinearArrangement, gravityOf(horizontalAlignment)) {
        ColumnScopeInstance.content()
    }
}

@Composable
fun Row(
    modifier: Modifier = Modifier,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    verticalAlignment: Alignment.Vertical = Alignment.Top,
    content: @Composable RowScope.() -> Unit,
) {
    linear(LinearLayout.HORIZONTAL, modifier, horizontalArrangement as? LinearArrangement, gravityOf(verticalAlignment)) {
        RowScopeInstance.content()
    }
}

/** A scrollable view kept across passes so that its scroll position stays. */
internal fun rememberScrollContainer(vertical: Boolean, state: ScrollState?): android.widget.FrameLayout {
    val context = hostContext()
    val container = composition().remember(arrayOf(vertical)) {
        if (vertical) ScrollView(context) else HorizontalScrollView(context)
    }
    container.removeAllViews()
    state?.attach(container)
    return container
}

/**
 * A LinearLayout in [orientation]; a scroll modifier along that axis wraps it in a scroll view.
 * The arrangement gives the gravity along the axis, the spacing between children, and spreads
 * children (SpaceBetween/Around/Evenly) with weighted gaps.
 */
internal fun linear(
    orientation: Int,
    modifier: Modifier,
    arrangement: LinearArrangement?,
    crossGravity: Int,
    content: () -> Unit,
): LinearLayout {
    val context = hostContext()
    val vertical = orientation == LinearLayout.VERTICAL
    val scroll = modifier.elements().filterIsInstance<ScrollElement>().firstOrNull { it.vertical == vertical }
    val layout = LinearLayout(context)
    layout.orientation = orientation
    var gravity = 0
    if (crossGravity != -1) gravity = gravity or crossGravity
    val mainGravity = arrangement?.gravity ?: -1
    if (mainGravity != -1) {
        gravity = gravity or if (vertical) {
            mainGravity and (Gravity.VERTICAL_GRAVITY_MASK or if (mainGravity == Gravity.CENTER) Gravity.CENTER_VERTICAL else 0)
        } else {
            mainGravity and (Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK or if (mainGravity == Gravity.CENTER) Gravity.CENTER_HORIZONTAL else 0)
        }
    }
    if (gravity != 0) layout.gravity = gravity
    arrangement?.spacing?.let { space ->
        if (space.value > 0f) {
            layout.dividerDrawable = spacer(context, space.px(context), vertical)
            layout.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        }
    }
    if (scroll != null) {
        val container = rememberScrollContainer(vertical, scroll.state as? ScrollState)
        emit(container, modifier)
        container.addView(
            layout,
            android.widget.FrameLayout.LayoutParams(
                if (vertical) android.widget.FrameLayout.LayoutParams.MATCH_PARENT else android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
                if (vertical) android.widget.FrameLayout.LayoutParams.WRAP_CONTENT else android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
            ),
        )
        composition().withParent(layout, content)
        fillLikeChildren(layout)
        fillLikeChildren(container)
    } else {
        emitGroup(layout, modifier, content)
    }
    arrangement?.distribution?.let { spread(layout, it) }
    return layout
}

private fun spacer(context: Context, px: Int, vertical: Boolean) = GradientDrawable().apply {
    setColor(0)
    if (vertical) setSize(1, px) else setSize(px, 1)
}

private fun spread(layout: LinearLayout, distribution: Distribution) {
    if (distribution == Distribution.Packed || layout.childCount == 0) return
    val children = (0 until layout.childCount).map { layout.getChildAt(it) }
    val vertical = layout.orientation == LinearLayout.VERTICAL
    fun gap(weight: Float): View = Space(layout.context).apply {
        layoutParams = LinearLayout.LayoutParams(0, 0, weight)
    }
    layout.removeAllViews()
    val edge = when (distribution) {
        Distribution.Around -> 0.5f
        Distribution.Evenly -> 1f
        else -> 0f
    }
    if (edge > 0f) layout.addView(gap(edge))
    children.forEachIndexed { i, child ->
        if (i > 0) layout.addView(gap(1f))
        layout.addView(child)
    }
    if (edge > 0f) layout.addView(gap(edge))
}
