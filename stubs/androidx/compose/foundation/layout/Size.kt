// Stand-in for Jetpack Compose foundation layout (androidx.compose.foundation.layout): size modifiers as the view's layout params.
package androidx.compose.foundation.layout

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.NoOpElement
import androidx.compose.ui.node.SizeElement
import androidx.compose.ui.unit.Dp

fun Modifier.width(width: Dp): Modifier = this.then(SizeElement(width = width))

fun Modifier.height(height: Dp): Modifier = this.then(SizeElement(height = height))

fun Modifier.size(size: Dp): Modifier = this.then(SizeElement(width = size, height = size))

fun Modifier.size(width: Dp, height: Dp): Modifier = this.then(SizeElement(width = width, height = height))

/**
 * The required variants here are plain size modifiers, while Compose's versions ignore the
 * parent's constraints.
 */
fun Modifier.requiredSize(size: Dp): Modifier = size(size)

fun Modifier.requiredHeight(height: Dp): Modifier = height(height)

fun Modifier.requiredWidth(width: Dp): Modifier = width(width)

fun Modifier.fillMaxWidth(fraction: Float = 1f): Modifier = this.then(SizeElement(fillWidth = fraction))

fun Modifier.fillMaxHeight(fraction: Float = 1f): Modifier = this.then(SizeElement(fillHeight = fraction))

fun Modifier.fillMaxSize(fraction: Float = 1f): Modifier = this.then(SizeElement(fillWidth = fraction, fillHeight = fraction))

/**
 * This and every modifier below drop all their arguments and add only a named NoOpElement, while
 * Compose bounds, wraps, ratios or offsets the element.
 */
fun Modifier.heightIn(min: Dp = Dp.Unspecified, max: Dp = Dp.Unspecified): Modifier = this.then(NoOpElement("heightIn"))

fun Modifier.widthIn(min: Dp = Dp.Unspecified, max: Dp = Dp.Unspecified): Modifier = this.then(NoOpElement("widthIn"))

fun Modifier.sizeIn(
    minWidth: Dp = Dp.Unspecified,
    minHeight: Dp = Dp.Unspecified,
    maxWidth: Dp = Dp.Unspecified,
    maxHeight: Dp = Dp.Unspecified,
): Modifier = this.then(NoOpElement("sizeIn"))

fun Modifier.defaultMinSize(minWidth: Dp = Dp.Unspecified, minHeight: Dp = Dp.Unspecified): Modifier =
    this.then(NoOpElement("defaultMinSize"))

fun Modifier.wrapContentWidth(align: Alignment.Horizontal = Alignment.CenterHorizontally, unbounded: Boolean = false): Modifier =
    this.then(NoOpElement("wrapContentWidth"))

fun Modifier.wrapContentHeight(align: Alignment.Vertical = Alignment.CenterVertically, unbounded: Boolean = false): Modifier =
    this.then(NoOpElement("wrapContentHeight"))

fun Modifier.wrapContentSize(align: Alignment = Alignment.Center, unbounded: Boolean = false): Modifier =
    this.then(NoOpElement("wrapContentSize"))

fun Modifier.aspectRatio(ratio: Float, matchHeightConstraintsFirst: Boolean = false): Modifier =
    this.then(NoOpElement("aspectRatio"))

fun Modifier.offset(x: Dp = Dp(0f), y: Dp = Dp(0f)): Modifier = this.then(NoOpElement("offset"))
