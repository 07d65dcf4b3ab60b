/*
 * Holds one composable lambda that draws the sample article as a news card in light colors,
 * ignoring clicks.
 */
package lib.page.core.briefing

import androidx.compose.runtime.Composable

object ComposableSingletonsBriefingComponents6 {
    val render: @Composable () -> Unit = {
        newsCard(
            article = getSampleArticle(),
            colors = BriefingColors.light,
            onClick = {}
        )
    }
}
