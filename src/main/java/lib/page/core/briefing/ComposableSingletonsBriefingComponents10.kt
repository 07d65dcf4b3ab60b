/*
 * Holds one composable lambda that draws the sample article as a news card marked read, in light
 * colors, and ignores clicks.
 */
package lib.page.core.briefing

import androidx.compose.runtime.Composable

object ComposableSingletonsBriefingComponents10 {
    val render: @Composable () -> Unit = {
        newsCard(
            article = getSampleArticle(),
            colors = BriefingColors.light,
            onClick = {},
            isRead = true
        )
    }
}
