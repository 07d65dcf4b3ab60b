/*
 * Renders the briefing list and keeps its paging state in remembered Compose state. It either
 * shows the articles it was given or fetches the first page once through a LaunchedEffect. Further
 * pages are appended through loadMore, which the more button under the list calls. The loading
 * flags decide what is on screen: the list shows its loading state until the first fetch ends, and
 * the button row appears only when that load is over and the repository reports more. Article taps
 * log an analytics event and open the article's address.
 */
package lib.page.core.briefing

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lib.page.core.R
import lib.page.core.util.EventLogger

/**
 * The briefing screen of BriefingActivity: the top bar over the list of news cards.
 *
 * Articles passed in [initialArticles] are shown as they are; without them the latest briefing is
 * read from BriefingRepository, and further pages are loaded on request while the repository says
 * there are more.
 *
 * [isDarkTheme] carries the activity's light_mode flag (dark status-bar content), which goes with
 * the light palette. The "tag" is the highlight of the tagged words in a summary: with [showTag]
 * false it is drawn without colour or background. The delivery tag colours
 * ([highlightBackgroundTagColor], [highlightTextColor]) colour the related-question chips, and
 * [highlightBackgroundColor] replaces the highlight background of the summary tags.
 */
@Composable
fun BriefingScreenContent(
    onBackClick: (() -> Unit)?,
    showTopAd: Boolean,
    isDarkTheme: Boolean,
    showTag: Boolean,
    title: String,
    iconRes: Int,
    time: String,
    initialArticles: ArrayList<BriefingArticle>?,
    fixedHighlightColor: Color?,
    scrollToIndex: Int,
    highlightBackgroundColor: Color?,
    highlightBackgroundTagColor: Color?,
    highlightTextColor: Color?,
    highlightBackgroundAlpha: Float,
    containerColor: Color?,
    cardContainerColor: Color?,
    onRelatedQuestionClick: (BriefingArticle, String) -> Unit,
    maxRelatedQuestions: Int,
    onTimeClick: ((String) -> Unit)?,
    onBackClickDelivery: (() -> Unit)?,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // With isDarkTheme false, the dark palette colours the top bar, the list and, unless
    // containerColor is set, the background.
    val colors = if (isDarkTheme) BriefingColors.light else BriefingColors.dark
    // True for null and for an empty list alike, so an empty list still triggers a fetch.
    val fetchFromRepository = initialArticles.isNullOrEmpty()

    // remember has no keys: initialArticles is read only on first composition, and a later
    // argument change does not replace the list.
    var articles by remember { mutableStateOf<List<BriefingArticle>>(initialArticles ?: emptyList()) }
    var isLoading by remember { mutableStateOf(fetchFromRepository) }
    var hasMore by remember { mutableStateOf(false) }
    var isLoadingMore by remember { mutableStateOf(false) }
    var updatedAt by remember { mutableStateOf("") }

    if (fetchFromRepository) {
        // Runs once while the screen stays composed. A null result leaves an empty list with
        // hasMore false, and isLoading is cleared last so the list leaves its loading state with
        // the data already in place.
        LaunchedEffect(Unit) {
            val data = withContext(Dispatchers.IO) { BriefingRepository.fetchBriefing(null) }
            articles = data?.articles ?: emptyList()
            hasMore = data?.hasMore ?: false
            // Only set here, so with given articles updatedAt stays empty and the list gets no
            // last-update text.
            updatedAt = BriefingRepository.formatUpdatedAt()
            isLoading = false
        }
    }

    val loadMore: () -> Unit = {
        if (!isLoadingMore) {
            isLoadingMore = true
            scope.launch {
                val more = withContext(Dispatchers.IO) { BriefingRepository.fetchMore() }
                if (more != null) {
                    // Appends to the list as it is when the page arrives, e.g. 10 shown plus 5
                    // fetched gives 15.
                    articles = articles + more.articles
                    hasMore = more.hasMore
                }
                isLoadingMore = false
            }
        }
    }

    Scaffold(
        topBar = {
            // In delivery mode the activity gives no plain back handler; the arrow then takes the
            // delivery exit.
            BriefingTopBar(
                colors = colors,
                title = title,
                iconRes = iconRes,
                time = time,
                onBackClick = onBackClick ?: onBackClickDelivery,
                onTimeClick = onTimeClick,
            )
        },
        containerColor = containerColor ?: colors.background,
    ) { innerPadding ->
        Column(modifier = Modifier.fillMaxSize().padding(innerPadding)) {
            // weight(1f) gives the list the height left over after the more row, so the row stays
            // on screen below it.
            Box(modifier = Modifier.weight(1f)) {
                BriefingArticleList(
                    articles = articles,
                    isLoading = isLoading,
                    colors = colors,
                    paddingValues = PaddingValues(0.dp),
                    showAds = showTopAd,
                    highlightColor = if (showTag) fixedHighlightColor else Color.Transparent,
                    highlightTextColor = if (showTag) highlightBackgroundColor else null,
                    questionBackgroundColor = highlightBackgroundTagColor,
                    questionTextColor = highlightTextColor,
                    highlightAlpha = if (showTag) highlightBackgroundAlpha else 0f,
                    selectedBackgroundColor = containerColor,
                    cardBackgroundColor = cardContainerColor,
                    selectedIndex = scrollToIndex,
                    sourceText = if (updatedAt.isNotEmpty()) stringResource(R.string.briefing_last_update, updatedAt) else "",
                    relatedQuestionsLimit = maxRelatedQuestions,
                    onQuestionClick = onRelatedQuestionClick,
                    onArticleClick = { article ->
                        EventLogger.sendEventLog("briefing_article_click", Bundle().apply {
                            putString("title", article.title)
                            putString("source", article.source)
                            putString("category", article.category)
                        })
                        if (article.originalUrl.isNotEmpty()) {
                            // runCatching stops a tap on an address that no installed app opens
                            // from crashing the screen.
                            runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(article.originalUrl))) }
                        }
                    },
                )
            }
            if (hasMore && !isLoading) {
                Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                    // The spinner takes the button's place while a page loads.
                    if (isLoadingMore) {
                        CircularProgressIndicator(color = colors.primaryText)
                    } else {
                        TextButton(onClick = loadMore) {
                            Text(
                                text = stringResource(R.string.txt_briefing_more),
                                color = colors.primaryText,
                                fontSize = 15.sp,
                            )
                        }
                    }
                }
            }
        }
    }
}
