/*
 * Holds one composable lambda that calls the article list with an empty list, live on, light
 * colors and zero padding, so the empty live case can be drawn.
 */
package lib.page.core.briefing

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

object ComposableSingletonsBriefingComponents2 {
    val render: @Composable () -> Unit = {
        articleList(
            articles = emptyList(),
            isLive = true,
            colors = BriefingColors.light,
            contentPadding = PaddingValues(0.dp),
            onArticleSelected = {}
        )
    }
}
