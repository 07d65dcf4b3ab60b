// Stand-in for Jetpack Compose UI (androidx.compose.ui.node): how composables add Android views to the hosting view and apply modifiers.
package androidx.compose.ui.node

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.compose.runtime.HostComposition
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CornerRadiiShape
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.GraphicsLayerValues
import androidx.compose.ui.graphics.LinearGradient
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import kotlin.math.roundToInt

// ---- Modifier elements that reach the view ----

internal data class PaddingElement(val start: Dp, val top: Dp, val end: Dp, val bottom: Dp) : Modifier.Element

/** A fixed size (Dp) or a fill fraction (0..1) per axis; null leaves the axis as it is. */
internal data class SizeElement(
    val width: Dp? = null,
    val height: Dp? = null,
    val fillWidth: Float? = null,
    val fillHeight: Float? = null,
) : Modifier.Element

internal data class WeightElement(val weight: Float) : Modifier.Element

internal data class AlignElement(val gravity: Int) : Modifier.Element

internal class BackgroundElement(val color: Color?, val brush: Brush?, val shape: Shape, val alpha: Float = 1f) : Modifier.Element

internal class BorderElement(val width: Dp, val color: Color, val shape: Shape) : Modifier.Element

internal class ClickElement(val enabled: Boolean, val onClick: () -> Unit) : Modifier.Element

internal class LongClickElement(val onLongClick: () -> Unit) : Modifier.Element

internal data class AlphaElement(val alpha: Float) : Modifier.Element

internal class GraphicsLayerElement(val block: GraphicsLayerScope.() -> Unit) : Modifier.Element

internal class ScrollElement(val vertical: Boolean, val state: Any) : Modifier.Element

internal data class ElevationElement(val elevation: Dp) : Modifier.Element

/** A modifier that changes only drawing, measuring or semantics, which this stand-in leaves to the view. */
internal class NoOpElement(val name: String) : Modifier.Element {
    override fun toString() = name
}

internal fun Modifier.elements(): List<Modifier.Element> = foldIn(ArrayList()) { list, e -> list.add(e); list }

// ---- Emission ----

internal fun composition(): HostComposition = HostComposition.require()

internal fun hostContext(): Context = composition().host.context

/** A FrameLayout that places its children by one gravity, as a Box's contentAlignment does. */
internal open class BoxLayout(context: Context) : FrameLayout(context) {
    var contentGravity: Int = Gravity.TOP or Gravity.START
}

/** Adds [view] to the current parent, with [modifier] applied. */
internal fun emit(view: View, modifier: Modifier = Modifier) {
    val parent = composition().currentParent
    (view.parent as? ViewGroup)?.removeView(view)
    val params = view.applyModifier(modifier, parent)
    parent.addView(view, params)
}

/** Adds [group] like [emit], then runs [content] with [group] as the parent of what it emits. */
internal fun <T : ViewGroup> emitGroup(group: T, modifier: Modifier, content: () -> Unit): T {
    emit(group, modifier)
    composition().withParent(group, content)
    fillLikeChildren(group)
    return group
}

/**
 * A container that wraps its content takes the full width (height) when a child fills it or
 * takes a weighted share along it, as a Compose layout grows to its constraints then; an Android
 * wrap_content parent would instead squeeze such children to the others' size.
 */
internal fun fillLikeChildren(group: ViewGroup) {
    val params = group.layoutParams ?: return
    var fillWidth = false
    var fillHeight = false
    val horizontal = group is LinearLayout && group.orientation == LinearLayout.HORIZONTAL
    val vertical = group is LinearLayout && group.orientation == LinearLayout.VERTICAL
    for (i in 0 until group.childCount) {
        val lp = group.getChildAt(i).layoutParams ?: continue
        val weighted = lp is LinearLayout.LayoutParams && lp.weight > 0f
        if (lp.width == ViewGroup.LayoutParams.MATCH_PARENT || (horizontal && weighted)) fillWidth = true
        if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT || (vertical && weighted)) fillHeight = true
    }
    if (fillWidth && params.width == ViewGroup.LayoutParams.WRAP_CONTENT) params.width = ViewGroup.LayoutParams.MATCH_PARENT
    if (fillHeight && params.height == ViewGroup.LayoutParams.WRAP_CONTENT) params.height = ViewGroup.LayoutParams.MATCH_PARENT
    group.layoutParams = params
}

/** Runs [content] into a detached [group] (for overlays and for reading what a slot lambda shows). */
internal fun <T : ViewGroup> composeInto(group: T, content: () -> Unit): T {
    composition().withParent(group, content)
    return group
}

internal fun Dp.px(context: Context): Int = (value * context.resources.displayMetrics.density).roundToInt()

internal fun Color.isSet(): Boolean = this != Color.Unspecified

/** A drawable filling with [color] or [brush] in [shape]; null when neither paints. */
internal fun shapeDrawable(context: Context, color: Color?, brush: Brush?, shape: Shape, alpha: Float = 1f): GradientDrawable? {
    val d = GradientDrawable()
    when {
        brush is LinearGradient && brush.colors.size >= 2 -> {
            d.orientation = if (brush.horizontal) GradientDrawable.Orientation.LEFT_RIGHT else GradientDrawable.Orientation.TOP_BOTTOM
            d.colors = brush.colors.map { it.toArgb() }.toIntArray()
        }
        brush != null -> d.setColor(brush.paintColors.firstOrNull()?.toArgb() ?: return null)
        color != null && color.isSet() -> d.setColor(color.toArgb())
        else -> return null
    }
    if (alpha < 1f) d.alpha = (alpha * 255).roundToInt()
    (shape as? CornerRadiiShape)?.let { d.cornerRadii = it.cornerRadii(context.resources.displayMetrics.density) }
    return d
}

/**
 * Applies [modifier] to this view and returns the layout params for [parent]: paddings before the
 * first background, border, clickable or size become margins and later ones the view's padding,
 * background and border become its background, clickable its click listener,
 * alpha/graphicsLayer its alpha and transforms, size/fill/weight/align its layout params.
 */
internal fun View.applyModifier(modifier: Modifier, parent: ViewGroup): ViewGroup.LayoutParams {
    val ctx = context
    var padStart = 0
    var padTop = 0
    var padEnd = 0
    var padBottom = 0
    var padded = false
    var marginStart = 0
    var marginTop = 0
    var marginEnd = 0
    var marginBottom = 0
    // Paddings before the first element that draws or sizes the view are outside it (margins).
    var boxed = false
    var width = ViewGroup.LayoutParams.WRAP_CONTENT
    var height = ViewGroup.LayoutParams.WRAP_CONTENT
    var weight = 0f
    var gravity = -1
    var background: Drawable? = null
    var border: BorderElement? = null
    var alphaValue = 1f
    for (e in modifier.elements()) {
        when (e) {
            is PaddingElement -> if (boxed) {
                padded = true
                padStart += e.start.px(ctx)
                padTop += e.top.px(ctx)
                padEnd += e.end.px(ctx)
                padBottom += e.bottom.px(ctx)
            } else {
                marginStart += e.start.px(ctx)
                marginTop += e.top.px(ctx)
                marginEnd += e.end.px(ctx)
                marginBottom += e.bottom.px(ctx)
            }
            is SizeElement -> {
                boxed = true
                if (e.fillWidth != null) width = ViewGroup.LayoutParams.MATCH_PARENT
                if (e.fillHeight != null) height = ViewGroup.LayoutParams.MATCH_PARENT
                if (e.width != null && !e.width.value.isNaN()) width = e.width.px(ctx)
                if (e.height != null && !e.height.value.isNaN()) height = e.height.px(ctx)
            }
            is WeightElement -> weight = e.weight
            is AlignElement -> gravity = e.gravity
            is BackgroundElement -> {
                boxed = true
                val d = shapeDrawable(ctx, e.color, e.brush, e.shape, e.alpha)
                if (d != null) background = if (background == null) d else LayerDrawable(arrayOf(background, d))
            }
            is BorderElement -> {
                boxed = true
                border = e
            }
            is ClickElement -> {
                boxed = true
                if (e.enabled) setOnClickListener { e.onClick() } else isClickable = false
            }
            is LongClickElement -> setOnLongClickListener { e.onLongClick(); true }
            is AlphaElement -> alphaValue *= e.alpha
            is GraphicsLayerElement -> {
                val values = GraphicsLayerValues().apply(e.block)
                alphaValue *= values.alpha
                scaleX = values.scaleX
                scaleY = values.scaleY
                translationX = values.translationX
                translationY = values.translationY
                rotation = values.rotationZ
            }
            is ElevationElement -> elevation = e.elevation.px(ctx).toFloat()
            else -> {}
        }
    }
    border?.let { b ->
        val d = (background as? GradientDrawable) ?: GradientDrawable().also { stroke ->
            (b.shape as? CornerRadiiShape)?.let { stroke.cornerRadii = it.cornerRadii(ctx.resources.displayMetrics.density) }
            background = if (background == null) stroke else LayerDrawable(arrayOf(background, stroke))
        }
        d.setStroke(b.width.px(ctx).coerceAtLeast(1), b.color.toArgb())
    }
    if (background != null) this.background = background
    if (padded) setPaddingRelative(padStart, padTop, padEnd, padBottom)
    if (alphaValue != 1f) alpha = alphaValue

    val params = when (parent) {
        is LinearLayout -> LinearLayout.LayoutParams(width, height).also {
            if (weight > 0f) {
                it.weight = weight
                if (parent.orientation == LinearLayout.HORIZONTAL) it.width = 0 else it.height = 0
            }
            if (gravity != -1) it.gravity = gravity
        }
        is FrameLayout -> FrameLayout.LayoutParams(width, height).also {
            it.gravity = if (gravity != -1) gravity else (parent as? BoxLayout)?.contentGravity ?: -1
        }
        else -> ViewGroup.MarginLayoutParams(width, height)
    }
    params.marginStart = marginStart
    params.topMargin = marginTop
    params.marginEnd = marginEnd
    params.bottomMargin = marginBottom
    return params
}
