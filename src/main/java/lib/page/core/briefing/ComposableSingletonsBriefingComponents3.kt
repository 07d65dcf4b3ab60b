/*
 * Holds one composable lambda that calls the article list with an empty list, live off, dark
 * colors and zero padding, with selection ignored.
 */
package lib.page.core.briefing

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

object ComposableSingletonsBriefingComponents3 {
    val render: @Composable () -> Unit = {
        articleList(
            articles = emptyList(),
            isLive = false,
            colors = BriefingColors.dark,
            contentPadding = PaddingValues(0.dp),
            onArticleSelected = {}
        )
    }
}
