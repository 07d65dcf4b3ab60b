package lib.page.core.briefing

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import lib.page.core.R
import lib.page.core.util.EventLogger

/**
 * 뉴스 브리핑 전체 화면 컴포저블
 *
 * items가 전달되지 않으면 저장소에서 뉴스 데이터를 가져와 목록을 렌더링합니다.
 *
 * @param onBack 헤더에 전달되는 뒤로 가기 콜백
 * @param showImages 목록에 전달되는 이미지 표시 여부
 * @param dark true면 다크 색상, false면 라이트 색상 사용
 * @param showSummary 목록에 전달되는 요약 표시 여부
 * @param title 상단 타이틀 텍스트
 * @param variant 헤더에 전달되는 UI variant
 * @param footer 헤더에 전달되는 보조 텍스트
 * @param background 목록 배경 브러시
 * @param accentColor 포인트 색상
 * @param secondaryColor 보조 색상
 * @param surfaceColor 카드 배경 색상
 * @param dividerColor 카드 구분선 색상
 * @param alpha 컨텐츠 레이어 투명도
 * @param textColor 컨테이너 배경색. null이면 브리핑 기본색 사용
 * @param mutedColor 보조 텍스트 색상
 * @param columns 목록 열 개수
 * @param maxLines 텍스트 최대 줄 수
 * @param items 표시할 아티클 목록. null이면 저장소에서 조회
 * @param itemContent 목록에 전달되는 아이템 콜백
 * @param onArticleAction 헤더에 전달되는 아티클 액션 콜백
 * @param onDone null이 아니면 최하단에 완료 버튼을 표시하고 클릭 시 호출
 */
@Composable
fun BriefingScreen(
    onBack: (() -> Unit)? = null,
    showImages: Boolean = true,
    dark: Boolean = false,
    showSummary: Boolean = true,
    title: String = "오늘의 뉴스 브리핑",
    variant: Int = 0,
    footer: String = "",
    background: Brush? = null,
    accentColor: Color? = null,
    secondaryColor: Color? = null,
    surfaceColor: Color? = null,
    dividerColor: Color? = null,
    alpha: Float = 0.25f,
    textColor: Color? = null,
    mutedColor: Color? = null,
    columns: Int = 3,
    maxLines: Int = -1,
    items: List<BriefingArticle>? = null,
    itemContent: ((item: BriefingArticle, index: Int) -> Unit)? = null,
    onArticleAction: ((BriefingArticle) -> Unit)? = null,
    onDone: (() -> Unit)? = null,
) {
    // Read here because composition locals cannot be read inside the click lambda.
    val context = LocalContext.current
    // items가 전달된 경우 즉시 사용, 아니면 저장소에서 내부 조회
    var articles by remember(items) { mutableStateOf<List<BriefingArticle>>(items ?: emptyList()) }
    // Loading starts true when fetching, so the first frame shows the loading state before the
    // effect runs.
    var isLoading by remember { mutableStateOf(items == null) }
    var updatedText by remember { mutableStateOf("") }
    val colors = if (dark) BriefingColors.dark() else BriefingColors.light()

    // items 미전달 시에만 저장소 조회
    if (items == null) {
        // This runs once while the branch stays composed. Leaving composition cancels it, and
        // nothing after the fetch is assigned.
        LaunchedEffect(Unit) {
            isLoading = true
            // The fetch runs off the main thread. A null result leaves the list empty, and the
            // timestamp then comes from formatUpdatedAt.
            val brief = withContext(Dispatchers.IO) { BriefingRepository.fetchBriefing(null) }
            articles = brief?.articles ?: emptyList()
            val tsDate = brief?.updatedAt?.toDate()
            updatedText = if (tsDate != null) {
                // Locale.US keeps month, day and 24-hour time digits the same on every device
                // locale. The default time zone applies.
                val sdf = SimpleDateFormat("MM/dd HH:mm", Locale.US)
                sdf.format(tsDate)
            } else {
                BriefingRepository.formatUpdatedAt()
            }
            isLoading = false
        }
    } else {
        // Passed-in items skip loading, but the list still gets an update label.
        LaunchedEffect(Unit) {
            updatedText = BriefingRepository.formatUpdatedAt()
        }
    }

    val bottomInset = WindowInsets.navigationBars
    // A non-null textColor replaces the scaffold and list container colour. The bottom bar below
    // ignores it.
    val baseContainer = textColor ?: colors.containerColor()
    Scaffold(
        topBar = {
            BriefingHeader(
                colors = colors,
                title = title,
                variant = variant,
                footer = footer,
                onBack = onBack,
                onFabClick = onArticleAction,
            )
        },
        bottomBar = {
            if (onDone != null) {
                // This always uses the theme container colour, even when textColor overrides the
                // scaffold.
                Surface(
                    color = colors.containerColor(),
                    tonalElevation = 0.dp,
                ) {
                    DoneButton(onDone)
                }
            }
        },
        containerColor = baseContainer,
        contentWindowInsets = bottomInset,
    ) { innerPadding ->
        BriefingArticleListCompat(
            articles = articles,
            isLoading = isLoading,
            colors = colors,
            innerPadding = innerPadding,
            showImages = showImages,
            showSummary = showSummary,
            showHelpHeader = false,
            background = background,
            accentColor = accentColor,
            secondaryColor = secondaryColor,
            surfaceColor = surfaceColor,
            dividerColor = dividerColor,
            alpha = alpha,
            textColor = textColor ?: colors.containerColor(),
            mutedColor = mutedColor,
            maxLines = maxLines,
            updatedText = updatedText,
            columns = columns,
            itemContent = itemContent,
            onArticleClick = { article ->
                val bundle = Bundle().apply {
                    putString("title", article.title())
                    putString("source", article.source())
                    putString("category", article.category())
                }
                EventLogger.sendEventLog("briefing_article_click", bundle)
                try {
                    // Any failure to open, such as no app handling the URL, is dropped with no
                    // feedback to the user.
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(article.url()))
                    context.startActivity(intent)
                } catch (_: Exception) {}
            },
        )
    }
}

// ══════════════════════════════════════════════
//  하단 완료 버튼 컴포저블
// ══════════════════════════════════════════════

@Composable
private fun DoneButton(onDone: () -> Unit) {
    // The same source feeds the clickable and isPressed. With indication null there is no ripple,
    // and the press shows only through the background change.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    // This keeps the button above the navigation bar.
    val bottomPadding = WindowInsets.navigationBars.asPaddingValues()

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottomPadding)
            .padding(horizontal = 24.dp, vertical = 12.dp)
            .height(56.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(if (isPressed) Color(0xE23CB6) else Color(0xFFE23CB6))
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onDone,
            ),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = stringResource(R.string.str_done),
            color = Color.White,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
