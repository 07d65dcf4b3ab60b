package lib.page.core.briefing

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * 개별 뉴스 기사 아이템 컴포저블
 *
 * @param article 브리핑 기사 데이터
 * @param colors 팔레트 항목
 * @param removeTopText 상단 텍스트 여백 제거 여부
 * @param showTopDivider true이면 상단 구분선 표시
 * @param index 목록 내 기사 위치
 * @param lastIndex 마지막 기사 위치 (index와 같으면 마지막 항목)
 * @param gradientBrush 기본 그라디언트 Brush
 * @param customDotColor 읽음 상태 도트 커스텀 색상
 * @param customTitleColor 제목 텍스트 커스텀 색상
 * @param bookmarkIconColor 북마크 아이콘 커스텀 색상
 * @param itemBackgroundColor 항목 배경 색상
 * @param elevationDp 항목 elevation
 * @param shadowColor 그림자 색상
 * @param indentMargin 좌우 마진 dp
 * @param extraContent 제목 아래 추가 콘텐츠
 * @param onArticleClick 기사 클릭 콜백
 */
class ArticleItem(
    private val article: BriefingArticle,
    private val colors: BriefingColors,
    private val removeTopText: Boolean,
    private val showTopDivider: Boolean,
    private val index: Int,
    private val lastIndex: Int,
    private val gradientBrush: Brush,
    private val customDotColor: Color?,
    private val customTitleColor: Color?,
    private val bookmarkIconColor: Color?,
    private val itemBackgroundColor: Color?,
    private val elevationDp: Float,
    private val shadowColor: Color?,
    private val indentMargin: Int,
    private val extraContent: (@Composable () -> Unit)?,
    private val onArticleClick: (BriefingArticle) -> Unit,
) {
    @Composable
    fun getComposeArticleItem(scope: LazyItemScope) {
        // Keyed on both the callback and the article, so the same click lambda is reused across
        // recompositions until either changes.
        val onClick = remember(onArticleClick, article) {
            { invokeArticleCallback(onArticleClick, article) }
        }
        BriefingArticleItem(
            article,
            colors,
            removeTopText,
            showTopDivider,
            showBottomDivider = index == lastIndex,
            gradientBrush = gradientBrush,
            customDotColor = customDotColor,
            customTitleColor = customTitleColor,
            bookmarkIconColor = bookmarkIconColor,
            itemBackgroundColor = itemBackgroundColor,
            elevationDp = elevationDp,
            shadowColor = shadowColor,
            indentMargin = indentMargin,
            extraContent = extraContent,
            onClick = onClick,
        )
    }

    /**
     * Always passes the article held by this item, so a click reports the article this item was
     * built with.
     */
    private fun invokeArticleCallback(function: (BriefingArticle) -> Unit, article: BriefingArticle) {
        function(article)
    }
}
