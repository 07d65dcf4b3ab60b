// Stand-in for Material 3 for Compose (androidx.compose.material3.ripple): a ripple indication value (views here draw no ripple of their own).
package androidx.compose.material3

import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

private data class Ripple(val bounded: Boolean, val radius: Dp, val color: Color) : IndicationNodeFactory

@Stable
fun ripple(bounded: Boolean = true, radius: Dp = Dp.Unspecified, color: Color = Color.Unspecified): IndicationNodeFactory =
    Ripple(bounded, radius, color)
