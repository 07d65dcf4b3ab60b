/*
 * Holds one composable lambda that draws the briefing header in dark colors and ignores clicks.
 */
package lib.page.core.briefing

import androidx.compose.runtime.Composable

object ComposableSingletonsBriefingComponents4 {
    val render: @Composable () -> Unit = {
        briefingHeader(
            colors = BriefingColors.dark,
            onClick = {}
        )
    }
}
