/*
 * Holds one composable lambda that draws the sample article as a dark news card, with copy
 * replacing its tags by an empty list so the card gets no tags.
 */
package lib.page.core.briefing

import androidx.compose.runtime.Composable
import kotlin.collections.emptyList

object ComposableSingletonsBriefingComponents7 {
    val render: @Composable () -> Unit = {
        newsCard(
            article = getSampleArticle().copy(tags = emptyList()),
            colors = BriefingColors.dark,
            onClick = {}
        )
    }
}
