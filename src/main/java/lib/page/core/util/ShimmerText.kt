/*
 * Draws text with a three-colour linear gradient whose start and end points slide along the x axis
 * on every frame. An infinite transition moves the offset from -300 to 1200 px in 1600 ms at
 * constant speed, then jumps back; the gradient covers the 300 px from that offset, so the
 * highlight band enters from the left and sweeps right. The String overload only wraps its text in
 * an AnnotatedString.
 */
package lib.page.core.util

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle

/**
 * Text painted with a gradient band of [highlightColor] that sweeps across [baseColor] again and
 * again. Spans of an AnnotatedString keep their own styles; the brush paints the rest.
 */
@Composable
fun ShimmerText(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    baseColor: Color,
    highlightColor: Color,
    style: TextStyle = LocalTextStyle.current,
) {
    val transition = rememberInfiniteTransition(label = "shimmer")
    // Worked value: 800 ms into a cycle the offset is -300 + 0.5 × 1500 = 450, so the band spans x
    // 450 to 750; RepeatMode.Restart then snaps back to -300 instead of sweeping back.
    val offset by transition.animateFloat(
        initialValue = -SHIMMER_WIDTH,
        targetValue = SHIMMER_TRAVEL,
        animationSpec = infiniteRepeatable(tween(durationMillis = 1600, easing = LinearEasing), RepeatMode.Restart),
        label = "shimmerOffset",
    )
    // Outside start..end the default clamp tile mode repeats the end colours, so everything but
    // the band is painted in baseColor.
    val brush = Brush.linearGradient(
        colors = listOf(baseColor, highlightColor, baseColor),
        start = Offset(offset, 0f),
        end = Offset(offset + SHIMMER_WIDTH, 0f),
    )
    // copy keeps the rest of the caller's style and replaces only the brush.
    Text(text = text, modifier = modifier, style = style.copy(brush = brush))
}

@Composable
fun ShimmerText(
    text: String,
    modifier: Modifier = Modifier,
    baseColor: Color,
    highlightColor: Color,
    style: TextStyle = LocalTextStyle.current,
) = ShimmerText(AnnotatedString(text), modifier, baseColor, highlightColor, style)

/**
 * On text wider than 1200 px the band restarts before reaching the right end.
 */
private const val SHIMMER_WIDTH = 300f
private const val SHIMMER_TRAVEL = 1200f
