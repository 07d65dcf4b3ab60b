/*
 * Holds one composable lambda that draws the light briefing header with a fixed Korean title and
 * an "08:00" subtitle, ignoring clicks.
 */
package lib.page.core.briefing

import androidx.compose.runtime.Composable

object ComposableSingletonsBriefingComponents5 {
    val render: @Composable () -> Unit = {
        briefingHeader(
            colors = BriefingColors.light,
            title = "오늘의 배달",
            subtitle = "08:00",
            onClick = {}
        )
    }
}
