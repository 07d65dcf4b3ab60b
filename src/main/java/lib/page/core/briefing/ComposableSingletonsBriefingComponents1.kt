/*
 * Holds one composable lambda that draws the briefing header in light colors and ignores clicks.
 */
package lib.page.core.briefing

import androidx.compose.runtime.Composable

object ComposableSingletonsBriefingComponents1 {
    val render: @Composable () -> Unit = {
        briefingHeader(
            colors = BriefingColors.light,
            onClick = {}
        )
    }
}
