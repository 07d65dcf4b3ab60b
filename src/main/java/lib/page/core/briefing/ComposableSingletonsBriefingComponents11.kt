/*
 * Holds one composable lambda that lists the sample articles in light colors with zero padding,
 * live and loading both off, and selection ignored.
 */
package lib.page.core.briefing

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

object ComposableSingletonsBriefingComponents11 {
    val render: @Composable () -> Unit = {
        articleList(
            articles = getSampleArticles(),
            isLive = false,
            colors = BriefingColors.light,
            contentPadding = PaddingValues(0.dp),
            onArticleSelected = {},
            isLoading = false
        )
    }
}
