/*
 * Compose UI for a news briefing: colour lookup by category, dark and light palette constants,
 * sample articles, a top bar, an expandable article card and the list that hosts the cards.
 * BriefingArticleList receives the articles, a BriefingColors palette and optional colour
 * overrides, and hands each article to NewsCard with those overrides. NewsCard uses categoryColor
 * for its category label and, unless overridden, for summary highlights. Many colour and spacing
 * choices branch on whether BaseApplication.appMode is Readbit and on the system dark theme; in
 * that mode the theme check can override the palette. The list puts a source-text item first and,
 * with ads on, an empty slot before every fifth article, and its scroll-to-selection arithmetic
 * must follow that same item order. Expansion state lives inside each card, seeded from isRead or
 * from being the selected item.
 */
package lib.page.core.briefing

import android.os.Bundle
import android.widget.TextView
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.os.bundleOf
import androidx.core.widget.TextViewCompat
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import kotlin.math.roundToInt
import lib.page.core.BaseApplication
import lib.page.core.R
import lib.page.core.util.CLog
import lib.page.core.util.CNRSApplication
import lib.page.core.util.ComposeTagsHandler
import lib.page.core.util.EventLogger
import lib.page.core.util.ShimmerText

/** 카테고리 키/한글 → 색상 매핑 (영어/한국어 모두 지원) */
private val categoryColorsEn = mapOf(
    "international" to Color(0xE600A2C5),
    "science" to Color(0xE66040C9),
    "technology" to Color(0xE6368CE7),
    "economy" to Color(0xE640CA74),
    "culture" to Color(0xE6CD4298),
    "sports" to Color(0xE6DE9715),
    "society" to Color(0xE6AF44E8),
    "lifestyle" to Color(0xE682C129),
    "politics" to Color(0xE61B4784),
    "other" to Color(0xE6595B70),
    "it_science" to Color(0xE67B68C8),
    "world" to Color(0xE64A90D9),
    "entertainment" to Color(0xE6A855A0),
)
/**
 * Korean category labels map to the same colour values as their English keys in categoryColorsEn,
 * so "기술" and "technology" resolve to one colour. This map is consulted only when the English key
 * finds no match.
 */
private val categoryColorsKo = mapOf(
    "국제" to Color(0xE600A2C5),
    "과학" to Color(0xE66040C9),
    "기술" to Color(0xE6368CE7),
    "경제" to Color(0xE640CA74),
    "문화" to Color(0xE6CD4298),
    "스포츠" to Color(0xE6DE9715),
    "사회" to Color(0xE6AF44E8),
    "생활" to Color(0xE682C129),
    "정치" to Color(0xE61B4784),
    "기타" to Color(0xE6595B70),
    "IT/과학" to Color(0xE67B68C8),
    "세계" to Color(0xE64A90D9),
    "연예" to Color(0xE6A855A0),
)
/**
 * Fallback when neither map matches. Like every map entry it carries the 0xE6 alpha byte, so
 * labels that use it stay slightly translucent.
 */
private val defaultCategoryColor = Color(0xE6909090)

/** 브리핑 화면 테마 색상 (다크) */
val briefingDarkBackground = Color(0xFF16171B)
/**
 * Dark palette values are public top-level constants, unlike the private category maps. Here cards
 * are lighter than the pure black surface behind them.
 */
val briefingDarkSurface = Color(0xFF000000)
val briefingDarkCard = Color(0xFF232529)
val briefingDarkBorder = Color(0xFF39393C)
val briefingDarkTitle = Color(0xFFFFFFFF)
val briefingDarkText = Color(0xFFFFFFFF)
val briefingDarkDivider = Color(0xFF333333)
val briefingDarkSubText = Color(0xFFAAAAAA)

/** 브리핑 화면 테마 색상 (라이트) */
val briefingLightBackground = Color(0xFFFFFFFF)
/**
 * Light counterparts of the dark values above, line for line. Here the surface is grey and the
 * cards are white.
 */
val briefingLightSurface = Color(0xFFE3E6EC)
val briefingLightCard = Color(0xFFFFFFFF)
val briefingLightBorder = Color(0xFFE8E8EC)
val briefingLightTitle = Color(0xFF0C0F14)
val briefingLightText = Color(0xFF0C0F14)
val briefingLightDivider = Color(0xFFEEEEEE)
val briefingLightSubText = Color(0xFF777777)

/** 샘플 기사 (미리보기·기본 카드 데이터용) */
val sampleArticle = BriefingArticle(
    title = "AI 기술이 교육 분야에 미치는 영향에 대한 분석",
    summary = "최근 AI 기술의 발전으로 교육 분야에서도 큰 변화가 일어나고 있습니다. <b>맞춤형 학습</b>이 가능해지면서 학생들의 학습 효율이 크게 향상되고 있습니다.",
    imageUrl = "",
    source = "테크뉴스",
    category = "기술",
    categoryKey = "technology",
    hashtags = listOf("AI", "교육", "기술"),
    relatedQuestions = listOf("AI가 교육에 미치는 긍정적 영향은?", "AI 교육 도구의 한계는?"),
)

/**
 * Five variants built with copy. Each changes the title and both category fields together, so
 * categoryColor resolves through the English key. All keep the empty imageUrl, so NewsCard never
 * shows an image for them. The third has no hashtags, which sends it to the placeholder drawn
 * inside the padded content; the others get the hashtag placeholder.
 */
val sampleArticles = listOf(
    sampleArticle,
    sampleArticle.copy(
        title = "글로벌 경제 전망 2026",
        category = "경제",
        categoryKey = "economy",
    ),
    sampleArticle.copy(
        title = "문화 예술의 새로운 트렌드",
        category = "문화",
        categoryKey = "culture",
        hashtags = emptyList(),
    ),
    sampleArticle.copy(
        title = "스포츠 하이라이트",
        category = "스포츠",
        categoryKey = "sports",
    ),
    sampleArticle.copy(
        title = "정치 뉴스 요약",
        category = "정치",
        categoryKey = "politics",
    ),
)

/** 카테고리 색상: 영어 키 우선, 없으면 한글 카테고리, 둘 다 없으면 기본색 */
fun categoryColor(article: BriefingArticle): Color {
    // An empty key skips the English lookup entirely. A non-empty key that is absent from the map,
    // for example "weather", falls through to the Korean label rather than returning the default.
    if (article.categoryKey.isNotEmpty()) {
        categoryColorsEn[article.categoryKey]?.let { return it }
    }
    // Example: categoryKey "" with category "경제" returns the economy value, while categoryKey "x"
    // with category "없음" returns defaultCategoryColor.
    return categoryColorsKo[article.category] ?: defaultCategoryColor
}

/**
 * The title slot has two layouts. In Readbit mode only a 20sp title is drawn, and iconRes, time
 * and onTimeClick are ignored. Otherwise a full-width row puts the optional icon and an 18sp title
 * on the left and, when time is non-empty, a pill-shaped settings button showing that time on the
 * right. The back arrow appears only when onBackClick is non-null, and the bar colour comes from
 * colors.topBarBackground.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BriefingTopBar(
    colors: BriefingColors,
    title: String = "오늘의 뉴스 브리핑",
    iconRes: Int = 0,
    time: String = "", // 설정 버튼에 표시할 시간
    onBackClick: (() -> Unit)? = null,
    onTimeClick: ((String) -> Unit)? = null // 현재 시간을 인자로 전달
) {
    // CenterAlignedTopAppBar is an experimental Material 3 API, which is why the opt-in annotation
    // is needed.
    CenterAlignedTopAppBar(
        title = {
            if (BaseApplication.appMode == CNRSApplication.Readbit) {
                Text(
                    text = title,
                    color = colors.primaryText,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                )
            } else {
                // SpaceBetween pushes the icon and title group to the start and the time pill to
                // the end of the full-width row.
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Zero serves as the "no icon" marker because Android never assigns 0 as a
                        // resource id. It also drops the 6dp gap that follows the icon.
                        if (iconRes != 0) {
                            Icon(
                                painter = painterResource(iconRes),
                                contentDescription = null,
                                modifier = Modifier.size(28.dp),
                                tint = colors.secondaryText
                            )
                            Spacer(modifier = Modifier.width(6.dp))
                        }
                        Text(
                            text = title,
                            color = colors.primaryText,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    // An empty time hides the whole settings pill, not just its label.
                    if (time.isNotEmpty()) {
                        // Theme is inferred by comparing with BriefingColors.light. Any other
                        // palette object gets the dark-style pill colours and the dark settings
                        // icon.
                        val isLightMode = colors == BriefingColors.light
                        val timeButtonBackgroundColor = if (BaseApplication.appMode == CNRSApplication.Readbit) {
                            if (isSystemInDarkTheme()) {
                                Color(0xFF16171B)
                            } else {
                                if (isLightMode) Color(0xFFEFF1F5) else Color(0xFF27292E)
                            }
                        } else {
                            if (isLightMode) Color(0xFFEFF1F5) else Color(0xFF27292E)
                        }
                        val timeTextColor = if (BaseApplication.appMode == CNRSApplication.Readbit) {
                            if (isSystemInDarkTheme()) {
                                Color(0xFFB0B3BA)
                            } else {
                                if (isLightMode) Color(0xFF6A717B) else Color.White
                            }
                        } else {
                            if (isLightMode) Color(0xFF6A717B) else Color.White
                        }
                        // Modifier order matters here. The 12dp end padding sits outside the pill,
                        // the background is painted before clip and clickable, and the inner
                        // 10dp/2dp padding sits inside the tinted, tappable area.
                        Row(
                            modifier = Modifier
                                .padding(start = 0.dp, top = 0.dp, end = 12.dp, bottom = 0.dp)
                                .background(timeButtonBackgroundColor, RoundedCornerShape(50.dp))
                                .clip(RoundedCornerShape(50.dp))
                                .clickable(interactionSource = null, indication = null) {
                                    // Passes the displayed time string to the caller. There is no
                                    // ripple, because both interactionSource and indication are
                                    // null.
                                    onTimeClick?.invoke(time.ifEmpty { "20:00" })
                                }
                                .padding(horizontal = 10.dp, vertical = 2.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The drawable switches with isLightMode, and the tint still follows
                            // timeTextColor.
                            Icon(
                                painter = painterResource(
                                    if (isLightMode) R.drawable.ic_setting else R.drawable.ic_setting_dark
                                ),
                                contentDescription = null,
                                modifier = Modifier.size(20.dp),
                                tint = timeTextColor
                            )
                            Spacer(modifier = Modifier.width(4.dp))
                            Text(
                                text = time.ifEmpty { "20:00" },
                                color = timeTextColor,
                                fontSize = 14.sp
                            )
                        }
                    }
                }
            }
        },
        navigationIcon = {
            if (onBackClick != null) {
                // The smart cast lets the non-null onBackClick go straight to IconButton, since it
                // is a function parameter and cannot change.
                IconButton(onClick = onBackClick) {
                    Icon(
                        imageVector = Icons.Default.KeyboardArrowLeft,
                        contentDescription = null,
                        tint = colors.primaryText
                    )
                }
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = colors.topBarBackground
        )
    )
}

/**
 * The card's collapsed or expanded state drives the rest. Collapsed shows a two-line title and a
 * one-line summary; expanded shows everything plus related questions. The header is one of three:
 * the loaded image with a category label, a 20:9 placeholder showing the first hashtag, or, with
 * neither, a placeholder inside the padded content. Taps toggle the state unless isRead is true,
 * which removes the toggle. Null colour overrides fall back to colors and categoryColor(article).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NewsCard(
    article: BriefingArticle,
    colors: BriefingColors = BriefingColors.dark,
    isScrap: Boolean = false, // true면 모서리 없이, 제목과 여백을 크게 표시
    showHashtags: Boolean = false,
    isRead: Boolean = false, // true면 처음부터 펼쳐지고 탭으로 접을 수 없음
    isSmallItem: Boolean = false, // true면 처음부터 펼쳐짐
    cardBackgroundBrush: Brush? = null, // 카테고리 라벨 배경
    highlightColor: Color? = null, // 요약 강조 태그 색상 (없으면 카테고리 색상)
    highlightTextColor: Color? = null,
    questionBackgroundColor: Color? = null,
    questionTextColor: Color? = null,
    highlightAlpha: Float = 0.25f,
    cardBackgroundColor: Color? = null,
    relatedQuestionsLimit: Int = 3, // 0 이하면 관련 질문 모두
    onQuestionClick: ((BriefingArticle, String) -> Unit)? = null, // 질문 클릭 핸들러 (article, questionText)
    onOpenUrl: () -> Unit
) {
    val context = LocalContext.current
    // The initial value is read only at first composition. Later changes to isRead do not
    // re-expand or collapse a card that is already composed; becoming the small item expands it.
    val isExpanded = remember { mutableStateOf(isRead || isSmallItem) }
    // Keyed on isSmallItem, so it re-runs only when that flag flips. It only ever sets true, so a
    // card that stops being the selected item keeps whatever state it had.
    LaunchedEffect(isSmallItem) {
        if (isSmallItem) isExpanded.value = true
    }

    // 사각형 모양일 때는 rounded corner를 적용하지 않음
    val cardShape = RoundedCornerShape(if (isScrap) 0.dp else 12.dp)
    // 상단 이미지 영역은 위쪽 모서리만 둥글게
    val imageShape = if (isScrap) {
        RoundedCornerShape(0.dp)
    } else {
        RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
    }
    // 카테고리 라벨 배경 (cardBackgroundBrush가 없으면 카테고리 색상)
    val categoryBackground = if (cardBackgroundBrush != null) {
        // A supplied brush always gets a 7dp corner. The mode-dependent radius below applies only
        // to the category-colour fallback.
        Modifier.background(cardBackgroundBrush, RoundedCornerShape(7.dp))
    } else {
        val cornerRadius = if (BaseApplication.appMode == CNRSApplication.Readbit) 6.dp else 7.dp
        // The label uses the category colour at alpha 0.85, replacing the map's own alpha.
        Modifier.background(categoryColor(article).copy(alpha = 0.85f), RoundedCornerShape(cornerRadius))
    }
    // The summary highlight falls back to the same category colour as the label, so the two match
    // unless highlightColor is given.
    val tagHighlightColor = highlightColor ?: categoryColor(article)
    // Title size is fixed for every variant; only line height and padding change with isScrap.
    val titleFontSize = 20.sp
    // Scrap cards get looser title lines. In Readbit mode the title uses 31 or 27sp further down
    // instead of this value.
    val titleLineHeight = if (isScrap) 30.sp else 26.sp
    val summaryFontSize = 18.sp
    val summaryLineHeight = 27.sp
    // Applied to all four sides of the content column under the header.
    val contentPadding = if (isScrap) 18.dp else 14.dp

    // The whole card is the tap target. isRead drops the clickable modifier entirely instead of
    // ignoring taps, so read cards have no toggle and no expand logging.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .then(
                if (!isRead) {
                    Modifier.clickable(interactionSource = null, indication = null) {
                        // The state is toggled first and then read back, so logging fires only on
                        // expand, never on collapse.
                        isExpanded.value = !isExpanded.value
                        if (isExpanded.value) {
                            // Each expand sends two events: a plain one, then one carrying the
                            // title and category in a Bundle.
                            EventLogger.sendEventLog("delivery_click_news")
                            val bundle = Bundle()
                            bundle.putString("title", article.title)
                            bundle.putString("category", article.category)
                            EventLogger.sendEventLog("briefing_card_expand", bundle)
                        }
                    }
                } else {
                    Modifier
                }
            ),
        shape = cardShape,
        colors = CardDefaults.cardColors(containerColor = cardBackgroundColor ?: colors.cardBackground),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
    ) {
        // animateContentSize animates the height change when maxLines and the questions section
        // switch with isExpanded.
        Column(
            modifier = Modifier
                .animateContentSize() // 확대/축소 시 자연스럽게 애니메이션
        ) {
            // Read once per composition and reused by most of the mode checks below.
            val isReadbit = BaseApplication.appMode == CNRSApplication.Readbit
            CLog.v("NewsCard : imageUrl : ${article.imageUrl}")
            val hasImageUrl = article.imageUrl.isNotEmpty()
            // Keyed on imageUrl, so a new URL clears an earlier load error and is tried again. A
            // URL that failed stays hidden while it remains the card's URL.
            var isImageError by remember(article.imageUrl) { mutableStateOf(false) }
            // Example: a url of "" gives false, and a set url whose onError has already fired also
            // gives false; both fall through to the placeholder branches.
            val showImage = hasImageUrl && !isImageError
            // Header case one: an image is shown, with the category label overlaid at the bottom
            // start.
            if (showImage) {
                // 이미지가 있을 때: 이미지 표시 + 카테고리 오버레이
                Box {
                    // Coil loads the URL with a crossfade. The image is 2.5 times as wide as it is
                    // tall, so 360dp of width gives 144dp of height. On failure, onError sets
                    // isImageError, which recomposes the card into a placeholder layout.
                    AsyncImage(
                        model = ImageRequest.Builder(LocalContext.current)
                            .data(article.imageUrl)
                            .crossfade(true)
                            .build(),
                        contentDescription = article.title,
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(2.5f)
                            .clip(imageShape),
                        onError = {
                            isImageError = true
                        },
                        contentScale = ContentScale.Crop
                    )
                    // 카테고리 배경 - 좌측하단에 표시
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomStart)
                            .padding(start = 6.dp, top = 5.dp, end = 6.dp, bottom = 6.dp)
                            .then(categoryBackground)
                    ) {
                        // Readbit mode uses tighter label padding than the other modes.
                        Text(
                            text = article.category,
                            modifier = if (isReadbit) {
                                Modifier
                                    .padding(horizontal = 6.dp)
                                    .padding(top = 2.dp, bottom = 4.dp)
                            } else {
                                Modifier.padding(start = 6.dp, top = 5.dp, end = 6.dp, bottom = 6.dp)
                            },
                            color = Color.White,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium
                        )
                    }
                }
            } else if (article.hashtags.isNotEmpty()) {
                // 이미지가 없거나 로딩 실패: img_news_empty 위에 첫 해시태그 표시
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(20f / 9f)
                        .clip(imageShape),
                    contentAlignment = Alignment.Center
                ) {
                    // Header case two: no shown image but at least one hashtag. The first hashtag
                    // is drawn centred over this placeholder, and the box is 20:9, taller than the
                    // 2.5:1 image header at the same width.
                    Image(
                        painter = painterResource(R.drawable.img_news_empty),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                    // 해시태그 텍스트 - 중앙에 표시
                    Text(
                        text = "#${article.hashtags.first()}",
                        color = Color.White,
                        fontSize = 28.sp,
                        fontWeight = FontWeight.Bold
                    )
                    // 카테고리 배경 - 좌측하단에 표시
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomStart)
                            .padding(8.dp)
                            .then(categoryBackground)
                    ) {
                        // A smaller label than the image header's (11sp against 14sp), with fixed
                        // padding in every mode.
                        Text(
                            text = article.category,
                            modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp),
                            color = Color.White,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Medium
                        )
                    }
                }
            }

            Column(
                modifier = Modifier.padding(contentPadding)
            ) {
                // Header case three: no shown image and no hashtags. The placeholder sits inside
                // the padded column with rounded corners and its natural height (FillWidth),
                // followed by a 12dp gap.
                if (!showImage && article.hashtags.isEmpty()) {
                    // 이미지도 해시태그도 없을 때 img_news_empty 사용
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(8.dp))
                    ) {
                        Image(
                            painter = painterResource(R.drawable.img_news_empty),
                            contentDescription = null,
                            modifier = Modifier.fillMaxWidth(),
                            contentScale = ContentScale.FillWidth
                        )
                        // 카테고리 배경 - 좌측하단에 표시
                        Box(
                            modifier = Modifier
                                .align(Alignment.BottomStart)
                                .padding(8.dp)
                                .then(categoryBackground)
                        ) {
                            Text(
                                text = article.category,
                                modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp),
                                color = Color.White,
                                fontSize = 11.sp,
                                fontWeight = FontWeight.Medium
                            )
                        }
                    }
                    Spacer(modifier = Modifier.height(12.dp))
                }

                // The title takes the remaining width through weight, so the arrow icon is never
                // pushed out of the row.
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // In Readbit mode a dark system theme forces white regardless of the palette.
                    val titleColor = if (isReadbit) {
                        if (isSystemInDarkTheme()) Color.White else colors.primaryText
                    } else {
                        colors.primaryText
                    }
                    // Collapsed titles are cut at two lines with an ellipsis; expanded titles show
                    // every line.
                    Text(
                        text = article.title,
                        modifier = Modifier.weight(1f),
                        color = titleColor,
                        fontSize = titleFontSize,
                        fontWeight = FontWeight.Bold,
                        lineHeight = if (isReadbit) {
                            if (isScrap) 31.sp else 27.sp
                        } else {
                            titleLineHeight
                        },
                        overflow = TextOverflow.Ellipsis,
                        maxLines = if (isExpanded.value) Int.MAX_VALUE else 2
                    )
                    // The arrow appears only when the card can toggle, matching the clickable
                    // condition on the Card.
                    if (!isRead) {
                        Icon(
                            imageVector = if (isExpanded.value) Icons.Default.KeyboardArrowUp else Icons.Default.KeyboardArrowDown,
                            contentDescription = if (isExpanded.value) "접기" else "펼치기",
                            modifier = Modifier.size(20.dp),
                            tint = if (isReadbit) {
                                if (isSystemInDarkTheme()) Color.White else colors.secondaryText
                            } else {
                                colors.secondaryText
                            }
                        )
                    }
                }

                // 요약: 태그 강조가 적용된 Spanned를 TextView로 표시 (접혀 있으면 한 줄)
                if (article.summary.isNotEmpty()) {
                    Spacer(modifier = Modifier.height(if (isReadbit) 5.dp else 8.dp))
                    // Tags in the summary, such as <b> in sampleArticle, are turned into a Spanned
                    // by ComposeTagsHandler using the highlight colour as ARGB, highlightAlpha and
                    // the optional text colour. The Spanned is rebuilt on each recomposition and
                    // pushed to the TextView through update.
                    val summarySpanned = ComposeTagsHandler.applyStreamingTagsAsSpanned(
                        article.summary,
                        tagHighlightColor.toArgb(),
                        highlightAlpha,
                        highlightTextColor?.toArgb()
                    )
                    // Captured here for the sp-to-pixel conversion inside the factory lambda.
                    val density = LocalDensity.current
                    // Readbit mode ignores the palette for the summary colour and picks by system
                    // theme.
                    val summaryTextColor = if (isReadbit) {
                        if (isSystemInDarkTheme()) Color(0xFFC7CCD7) else Color(0xFF6A717B)
                    } else {
                        colors.secondaryText
                    }
                    // A platform TextView renders the Spanned directly. factory runs once per
                    // view, so size, colour, line height and font padding are set only there.
                    // update re-applies just the text and maxLines, which is what makes expand and
                    // collapse take effect on the summary.
                    AndroidView(
                        factory = { viewContext ->
                            TextView(viewContext).apply {
                                text = summarySpanned
                                // setTextSize(float) takes sp units, so the 18 from 18.sp becomes
                                // 18sp, consistent with the Compose text sizes.
                                setTextSize(summaryFontSize.value)
                                setTextColor(summaryTextColor.toArgb())
                                // Converts 27.sp to pixels with the current density and font
                                // scale, then rounds. For example, density 3.0 and font scale 1.0
                                // give 27 × 3 = 81 px.
                                TextViewCompat.setLineHeight(
                                    this,
                                    with(density) { summaryLineHeight.toPx() }.roundToInt()
                                )
                                // Without this, the TextView adds font padding above and below on
                                // top of the line height set just before.
                                includeFontPadding = false
                                maxLines = if (isExpanded.value) Int.MAX_VALUE else 1
                            }
                        },
                        modifier = Modifier.fillMaxWidth(),
                        update = { textView ->
                            textView.text = summarySpanned
                            textView.maxLines = if (isExpanded.value) Int.MAX_VALUE else 1
                        }
                    )
                }

                // 해시태그
                if (showHashtags && article.hashtags.isNotEmpty()) {
                    // Chips appear only when the caller asks. BriefingArticleList never passes
                    // showHashtags, so list cards use the false default.
                    Spacer(modifier = Modifier.height(if (isReadbit) 10.dp else 8.dp))
                    // Horizontal scrolling keeps a long hashtag list on one line instead of
                    // squeezing it.
                    Row(
                        modifier = Modifier
                            .horizontalScroll(rememberScrollState()),
                        horizontalArrangement = Arrangement.spacedBy(6.dp)
                    ) {
                        article.hashtags.forEach { hashtag ->
                            val hashtagBackground = if (BaseApplication.appMode == CNRSApplication.Readbit) {
                                // Readbit mode ignores both palette and brush. Otherwise a
                                // brush-backed card gets chips at 60% of chipBackground's alpha.
                                if (isSystemInDarkTheme()) Color(0xFF16171B) else Color(0xFFF1F2F5)
                            } else if (cardBackgroundBrush != null) {
                                colors.chipBackground.copy(alpha = 0.6f)
                            } else {
                                colors.chipBackground
                            }
                            Surface(
                                shape = RoundedCornerShape(12.dp),
                                color = hashtagBackground
                            ) {
                                Text(
                                    text = hashtag,
                                    color = colors.secondaryText,
                                    fontSize = 9.sp,
                                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp)
                                )
                            }
                        }
                    }
                }

                // Logs on every recomposition of this column: the expanded flag, the question
                // count and the handler reference.
                CLog.v(
                    "expanded: ${isExpanded.value} , size : ${article.relatedQuestions.size}" +
                        ", onRelatedQuestionClick: $onQuestionClick"
                )
                // 관련 질문: 펼쳐져 있고 클릭 핸들러가 있을 때만 표시
                if (isExpanded.value && article.relatedQuestions.isNotEmpty() && onQuestionClick != null) {
                    // An explicit colour overrides the dark/light choice. These two values are
                    // used only by the non-Readbit question surfaces further down.
                    val questionBackground = questionBackgroundColor
                        ?: Color(if (colors == BriefingColors.dark) 0xFF35283B else 0xFFFBEFFF)
                    val questionText = questionTextColor
                        ?: Color(if (colors == BriefingColors.dark) 0xFFBB86FC else 0xFF7B1FA2)
                    Spacer(modifier = Modifier.height(20.dp))
                    val isLightMode = colors == BriefingColors.light
                    // The section heading uses ShimmerText with two theme-dependent colours in
                    // Readbit mode. Other modes use a Text painted with a horizontal gradient
                    // chosen by isLightMode.
                    if (BaseApplication.appMode == CNRSApplication.Readbit) {
                        ShimmerText(
                            stringResource(R.string.txt_relation_question),
                            Modifier,
                            if (isSystemInDarkTheme()) Color(0xFF4FC5FF) else Color(0xFF14B2FF),
                            if (isSystemInDarkTheme()) Color(0xFF73F6B5) else Color(0xFF00DF8E),
                            style = LocalTextStyle.current.copy(
                                color = if (isSystemInDarkTheme()) Color.White else Color(0xFF0C0F14),
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Bold
                            )
                        )
                    } else {
                        Text(
                            text = stringResource(R.string.txt_relation_question),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                            style = TextStyle(
                                brush = Brush.horizontalGradient(
                                    if (isLightMode) {
                                        listOf(Color(0xFFE314FE), Color(0xFF2F01DF))
                                    } else {
                                        listOf(Color(0xFFEF73FF), Color(0xFFB7B3FF))
                                    }
                                )
                            )
                        )
                    }
                    // Gap between the heading and the first question.
                    Spacer(modifier = Modifier.height(10.dp))

                    // Example: five questions with limit 3 show the first three, while limit 0 or
                    // -1 shows all five. The index >= 3 colours below are reached only when more
                    // than three questions are shown.
                    val displayQuestions = if (relatedQuestionsLimit <= 0) {
                        article.relatedQuestions
                    } else {
                        article.relatedQuestions.take(relatedQuestionsLimit)
                    }
                    // Sent once each time this section enters composition, not on every
                    // recomposition while expanded.
                    LaunchedEffect(article.id) {
                        EventLogger.sendEventLog("delivery_ai_question_show", bundleOf("article_id" to article.id))
                    }

                    // Each question becomes one row, and in Readbit mode its remember calls are
                    // tied to its position in this loop.
                    displayQuestions.forEachIndexed { index, question ->
                        if (BaseApplication.appMode == CNRSApplication.Readbit) {
                            // Each row has its own source, so it reads its own pressed state and
                            // dims to 40% alpha while held.
                            val interactionSource = remember { MutableInteractionSource() }
                            val isPressed by interactionSource.collectIsPressedAsState()
                            val isDarkTheme = isSystemInDarkTheme()
                            // 네 번째 질문부터는 다른 색 조합 사용
                            val borderColor = if (index >= 3) {
                                if (isDarkTheme) Color(0xFF2F2933) else Color(0xFFEADFF0)
                            } else {
                                if (isDarkTheme) Color(0xFF212D2D) else Color(0xFFDFF0EC)
                            }
                            val itemBackground = if (index >= 3) {
                                if (isDarkTheme) Color(0xFF221E25) else Color(0xFFF8F5FC)
                            } else {
                                if (isDarkTheme) Color(0xFF192121) else Color(0xFFF5FCF9)
                            }
                            // Modifier order matters here. alpha dims the whole row, border and
                            // background share the 18dp shape, and the padding after clickable
                            // keeps the entire padded area tappable.
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .alpha(if (isPressed) 0.4f else 1.0f)
                                    .border(1.dp, borderColor, RoundedCornerShape(18.dp))
                                    .background(itemBackground, RoundedCornerShape(18.dp))
                                    .clickable(interactionSource = interactionSource, indication = null) {
                                        // This branch calls the handler directly. Only the Surface
                                        // branch below sends a click log with the question index.
                                        onQuestionClick(article, question)
                                    }
                                    .padding(vertical = 16.dp)
                                    .padding(start = 18.dp, end = 16.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Tag markup in the question becomes an annotated string, built
                                // from the theme text colour, highlightAlpha and the optional
                                // highlightTextColor.
                                val questionAnnotatedString = ComposeTagsHandler.applyTags(
                                    question,
                                    if (isDarkTheme) Color.White else Color(0xFF0C0F14),
                                    highlightAlpha,
                                    highlightTextColor
                                )
                                val shimmerBaseColor = if (index >= 3) {
                                    if (isDarkTheme) Color(0xFFF7BAFF) else Color(0xFFAB37BA)
                                } else {
                                    if (isDarkTheme) Color(0xFFABFFED) else Color(0xFF139C7E)
                                }
                                val shimmerHighlightColor = if (index >= 3) {
                                    if (isDarkTheme) Color(0xFFB9A6FF) else Color(0xFF7052DD)
                                } else {
                                    if (isDarkTheme) Color(0xFF8ACEFF) else Color(0xFF3769BA)
                                }
                                // The question text takes the remaining width, so the arrow image
                                // stays at the end of the row.
                                ShimmerText(
                                    questionAnnotatedString,
                                    Modifier.weight(1f),
                                    shimmerBaseColor,
                                    shimmerHighlightColor,
                                    style = LocalTextStyle.current.copy(
                                        color = if (isDarkTheme) Color.White else Color(0xFF0C0F14),
                                        fontSize = 16.sp,
                                        fontWeight = FontWeight.Medium,
                                        letterSpacing = (-0.06).em,
                                        lineHeight = 22.sp
                                    )
                                )
                                Spacer(modifier = Modifier.width(12.dp))
                                // The trailing arrow is tinted by the same index >= 3 split as the
                                // row colours.
                                Image(
                                    painter = painterResource(R.drawable.ic_libcore_news_related_questions_arrow),
                                    contentDescription = "",
                                    colorFilter = ColorFilter.tint(
                                        if (index >= 3) {
                                            if (isDarkTheme) Color(0xFF8C708D) else Color(0xFF988AA8)
                                        } else {
                                            if (isDarkTheme) Color(0xFF66807E) else Color(0xFF8AA89D)
                                        }
                                    )
                                )
                            }
                        } else {
                            // The Surface click logs the article id and the zero-based position
                            // before calling the handler. For example, tapping the second question
                            // logs question_index 1.
                            Surface(
                                onClick = {
                                    EventLogger.sendEventLog(
                                        "delivery_ai_question_click",
                                        bundleOf("article_id" to article.id, "question_index" to index)
                                    )
                                    onQuestionClick(article, question)
                                },
                                modifier = Modifier.fillMaxWidth(),
                                shape = RoundedCornerShape(10.dp),
                                color = questionBackground
                            ) {
                                Text(
                                    text = question,
                                    color = questionText,
                                    fontSize = 14.sp,
                                    modifier = Modifier.padding(horizontal = 14.dp, vertical = 12.dp)
                                )
                            }
                        }
                        // A 10dp gap follows every question except the last, so nothing trails the
                        // section.
                        if (index != displayQuestions.lastIndex) {
                            Spacer(modifier = Modifier.height(10.dp))
                        }
                    }
                }
            }
        }
    }
}

/**
 * Shows a spinner while isLoading, a "no news" message when the list is empty, and otherwise a
 * LazyColumn of NewsCards. The first list item is sourceText, and with showAds an empty full-width
 * slot precedes every fifth article after the first. A valid selectedIndex both scrolls to that
 * card and expands it through isSmallItem. Styling parameters go to every card unchanged.
 */
@Composable
fun BriefingArticleList(
    articles: List<BriefingArticle>,
    isLoading: Boolean,
    colors: BriefingColors,
    paddingValues: PaddingValues,
    showAds: Boolean = true,
    isRead: Boolean = false,
    isScrap: Boolean = false, // true면 좌우 여백과 카드 간격 없이 표시
    cardBackgroundBrush: Brush? = null,
    highlightColor: Color? = null,
    highlightTextColor: Color? = null,
    questionBackgroundColor: Color? = null,
    questionTextColor: Color? = null,
    highlightAlpha: Float = 0.25f,
    selectedBackgroundColor: Color? = null, // 리스트 배경색
    cardBackgroundColor: Color? = null,
    selectedIndex: Int = -1, // 선택된 기사 인덱스
    sourceText: String = "", // 출처 텍스트
    relatedQuestionsLimit: Int = 3, // 0 이하면 관련 질문 모두
    onQuestionClick: ((BriefingArticle, String) -> Unit)? = null, // 질문 클릭 핸들러 (article, questionText)
    onArticleClick: (BriefingArticle) -> Unit
) {
    val context = LocalContext.current
    when {
        // Loading is checked first, so a non-empty list still shows only the spinner while
        // isLoading is true.
        isLoading -> Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(color = colors.primaryText)
        }
        // Reached only when not loading and the list has no articles.
        articles.isEmpty() -> Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "뉴스가 없습니다",
                color = colors.secondaryText,
                fontSize = 16.sp
            )
        }
        else -> {
            // Created here so the scroll effect and the LazyColumn share one state.
            val listState = rememberLazyListState()
            // selectedIndex가 변경되었을 때 해당 아이템으로 스크롤
            if (selectedIndex >= 0 && selectedIndex < articles.size) {
                // Keyed on selectedIndex, so the scroll runs on first entry and whenever the index
                // changes, not when the articles change. The index arithmetic must mirror the item
                // order built below.
                LaunchedEffect(selectedIndex) {
                    // LazyColumn에서는 sourceText가 첫 아이템(인덱스 0)이고, 그 다음부터 기사가 시작됨
                    var targetItemIndex = 1

                    // Example with ads: selectedIndex 7 bumps once at i = 5, giving 2, then adds 7
                    // to reach 9. That matches the list: source at 0, articles 0–4 at 1–5, ad at
                    // 6, articles 5–7 at 7–9.
                    if (showAds) {
                        // 5개마다 들어가는 광고 아이템 수만큼 보정
                        for (i in 1..selectedIndex) {
                            // Counts the ad slots at or before the selected article, so
                            // selectedIndex 5 includes the ad directly in front of it. For
                            // selectedIndex 0 the range 1..0 is empty and the target stays 1.
                            if (i % 5 == 0) {
                                targetItemIndex++
                            }
                        }
                        targetItemIndex += selectedIndex
                    } else {
                        // Without ads, the article at index n is list item n + 1.
                        targetItemIndex += selectedIndex
                    }

                    // Animates until the target item's start is at the start of the list.
                    listState.animateScrollToItem(
                        index = targetItemIndex,
                        scrollOffset = 0
                    )
                }
            }

            // The background is drawn before the padding, so the custom or palette colour also
            // fills the area under paddingValues.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .background(selectedBackgroundColor ?: colors.background)
                    .padding(paddingValues),
                state = listState,
                contentPadding = if (isScrap) {
                    // Scrap lists drop the side padding here and the 14dp spacing between items
                    // below, so cards run edge to edge and touch each other.
                    PaddingValues(top = 16.dp, bottom = 16.dp)
                } else {
                    PaddingValues(16.dp, 16.dp, 16.dp, 16.dp)
                },
                verticalArrangement = Arrangement.spacedBy(if (isScrap) 0.dp else 14.dp)
            ) {
                // Always the first item, even when sourceText is empty, which the scroll
                // arithmetic above relies on.
                item {
                    Text(
                        text = sourceText,
                        fontSize = 9.sp,
                        color = Color(0xFFCCCCCC),
                        modifier = Modifier.padding(top = 20.dp)
                    )
                }
                articles.forEachIndexed { index, article ->
                    // 5개마다 광고 아이템 삽입 (첫 기사 앞 제외)
                    if (showAds && index != 0 && index % 5 == 0) {
                        // Ads go before articles 5, 10, 15 and so on. Keys pair a prefix with the
                        // article index, so ad and article keys never collide, for example "ad_5"
                        // and "article_5".
                        item(key = "ad_$index") {
                            Box(modifier = Modifier.fillMaxWidth())
                        }
                    }
                    item(key = "article_$index") {
                        // isSmallItem is true only for the selected index, which expands that
                        // card. onOpenUrl is bound to onArticleClick with this article.
                        NewsCard(
                            article = article,
                            colors = colors,
                            isScrap = isScrap,
                            isRead = isRead,
                            isSmallItem = index == selectedIndex,
                            cardBackgroundBrush = cardBackgroundBrush,
                            highlightColor = highlightColor,
                            highlightTextColor = highlightTextColor,
                            questionBackgroundColor = questionBackgroundColor,
                            questionTextColor = questionTextColor,
                            highlightAlpha = highlightAlpha,
                            cardBackgroundColor = cardBackgroundColor,
                            relatedQuestionsLimit = relatedQuestionsLimit,
                            onQuestionClick = onQuestionClick,
                            onOpenUrl = { onArticleClick(article) }
                        )
                    }
                }
            }
        }
    }
}
