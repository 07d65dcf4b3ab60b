// Stand-in for Jetpack Compose foundation shapes (androidx.compose.foundation.shape): rounded shapes whose corners round view backgrounds.
package androidx.compose.foundation.shape

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.CornerRadiiShape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** A corner size: a fixed Dp, or a percent of the shorter side (taken as a pill-like large radius). */
@Immutable
class CornerSize internal constructor(internal val dp: Dp?, internal val percent: Int?) {
    /**
     * Unlike Compose, where a percent corner is that percent of the shape's shorter side, this
     * stub never looks at the shape's size: 50 percent or more becomes a fixed 10000 px radius,
     * and below that 20 percent at density 2 gives 20 * 0.5 * 2 = 20 px.
     */
    internal fun px(density: Float): Float = when {
        dp != null -> dp.value * density
        percent != null && percent >= 50 -> 10000f
        percent != null -> percent * 0.5f * density
        else -> 0f
    }

    override fun equals(other: Any?) = other is CornerSize && dp == other.dp && percent == other.percent
    override fun hashCode() = (dp?.hashCode() ?: 0) * 31 + (percent ?: 0)
}

fun CornerSize(size: Dp): CornerSize = CornerSize(size, null)

fun CornerSize(percent: Int): CornerSize = CornerSize(null, percent)

@Immutable
abstract class CornerBasedShape internal constructor(
    val topStart: CornerSize,
    val topEnd: CornerSize,
    val bottomEnd: CornerSize,
    val bottomStart: CornerSize,
) : CornerRadiiShape {
    override fun cornerRadii(density: Float): FloatArray {
        val ts = topStart.px(density)
        val te = topEnd.px(density)
        val be = bottomEnd.px(density)
        val bs = bottomStart.px(density)
        // Start corners always land on the left here, with no swap for right-to-left layout as
        // Compose does.
        return floatArrayOf(ts, ts, te, te, be, be, bs, bs)
    }

    override fun equals(other: Any?) = other is CornerBasedShape && other.javaClass == javaClass &&
        topStart == other.topStart && topEnd == other.topEnd && bottomEnd == other.bottomEnd && bottomStart == other.bottomStart
    override fun hashCode() = listOf(topStart, topEnd, bottomEnd, bottomStart).hashCode()
}

@Immutable
class RoundedCornerShape(topStart: CornerSize, topEnd: CornerSize, bottomEnd: CornerSize, bottomStart: CornerSize) :
    CornerBasedShape(topStart, topEnd, bottomEnd, bottomStart) {
    fun copy(
        topStart: CornerSize = this.topStart,
        topEnd: CornerSize = this.topEnd,
        bottomEnd: CornerSize = this.bottomEnd,
        bottomStart: CornerSize = this.bottomStart,
    ) = RoundedCornerShape(topStart, topEnd, bottomEnd, bottomStart)

    override fun toString() = "RoundedCornerShape"
}

fun RoundedCornerShape(corner: CornerSize): RoundedCornerShape = RoundedCornerShape(corner, corner, corner, corner)

fun RoundedCornerShape(size: Dp): RoundedCornerShape = RoundedCornerShape(CornerSize(size))

fun RoundedCornerShape(percent: Int): RoundedCornerShape = RoundedCornerShape(CornerSize(percent))

fun RoundedCornerShape(topStart: Dp = 0.dp, topEnd: Dp = 0.dp, bottomEnd: Dp = 0.dp, bottomStart: Dp = 0.dp): RoundedCornerShape =
    RoundedCornerShape(CornerSize(topStart), CornerSize(topEnd), CornerSize(bottomEnd), CornerSize(bottomStart))

fun RoundedCornerShape(topStartPercent: Int = 0, topEndPercent: Int = 0, bottomEndPercent: Int = 0, bottomStartPercent: Int = 0): RoundedCornerShape =
    RoundedCornerShape(CornerSize(topStartPercent), CornerSize(topEndPercent), CornerSize(bottomEndPercent), CornerSize(bottomStartPercent))

val CircleShape: RoundedCornerShape = RoundedCornerShape(50)
