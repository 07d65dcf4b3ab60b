// Stand-in for Jetpack Compose foundation layout (androidx.compose.foundation.layout.Arrangement): arrangements as gravity and spacing of a LinearLayout.
package androidx.compose.foundation.layout

import android.view.Gravity
import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp

@Immutable
object Arrangement {
    /**
     * These interfaces declare only spacing, while Compose's also have arrange functions that
     * custom arrangements implement; here only LinearArrangement values carry any placement.
     */
    @Immutable
    interface Horizontal {
        val spacing: Dp get() = Dp(0f)
    }

    @Immutable
    interface Vertical {
        val spacing: Dp get() = Dp(0f)
    }

    @Immutable
    interface HorizontalOrVertical : Horizontal, Vertical {
        override val spacing: Dp get() = Dp(0f)
    }

    val Start: Horizontal = LinearArrangement(Gravity.START, Distribution.Packed)
    val End: Horizontal = LinearArrangement(Gravity.END, Distribution.Packed)
    val Top: Vertical = LinearArrangement(Gravity.TOP, Distribution.Packed)
    val Bottom: Vertical = LinearArrangement(Gravity.BOTTOM, Distribution.Packed)
    val Center: HorizontalOrVertical = LinearArrangement(Gravity.CENTER, Distribution.Packed)
    val SpaceBetween: HorizontalOrVertical = LinearArrangement(-1, Distribution.Between)
    val SpaceAround: HorizontalOrVertical = LinearArrangement(-1, Distribution.Around)
    val SpaceEvenly: HorizontalOrVertical = LinearArrangement(-1, Distribution.Evenly)

    fun spacedBy(space: Dp): HorizontalOrVertical = LinearArrangement(-1, Distribution.Packed, space)

    fun spacedBy(space: Dp, alignment: androidx.compose.ui.Alignment.Horizontal): Horizontal =
        LinearArrangement(androidx.compose.ui.gravityOf(alignment), Distribution.Packed, space)

    fun spacedBy(space: Dp, alignment: androidx.compose.ui.Alignment.Vertical): Vertical =
        LinearArrangement(androidx.compose.ui.gravityOf(alignment), Distribution.Packed, space)
}

internal enum class Distribution { Packed, Between, Around, Evenly }

/** [gravity] is where packed children sit (-1: the start); [distribution] spreads them; [space] goes between them. */
internal data class LinearArrangement(
    val gravity: Int,
    val distribution: Distribution,
    override val spacing: Dp = Dp(0f),
) : Arrangement.HorizontalOrVertical
