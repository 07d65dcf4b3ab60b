/*
 * Holds one composable lambda that draws the sample article as a light news card marked both new
 * and read, ignoring clicks.
 */
package lib.page.core.briefing

import androidx.compose.runtime.Composable

object ComposableSingletonsBriefingComponents8 {
    val render: @Composable () -> Unit = {
        newsCard(
            article = getSampleArticle(),
            colors = BriefingColors.light,
            onClick = {},
            isNew = true,
            isRead = true
        )
    }
}
