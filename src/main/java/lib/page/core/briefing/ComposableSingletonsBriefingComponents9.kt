/*
 * Holds one composable lambda that draws the sample article as a dark news card marked both
 * selected and read, with copy replacing its tags by an empty list.
 */
package lib.page.core.briefing

import androidx.compose.runtime.Composable
import kotlin.collections.emptyList

object ComposableSingletonsBriefingComponents9 {
    val render: @Composable () -> Unit = {
        newsCard(
            article = getSampleArticle().copy(tags = emptyList()),
            colors = BriefingColors.dark,
            onClick = {},
            isSelected = true,
            isRead = true
        )
    }
}
