/*
 * Renders a header row made of an icon and bold label text, plus an optional last-update line.
 * Both the icon and the label are filled with gradients or solid colors chosen by app mode and
 * system theme. The icon is tinted by rendering it into an offscreen layer and painting a brush
 * over it with SrcIn. The icon's modifier lambdas call the top-level helpers to do this.
 */
package lib.page.core.briefing

import androidx.compose.foundation.Image
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import lib.page.core.BaseApplication
import lib.page.core.R
import lib.page.core.util.CNRSApplication

/**
 * Offscreen compositing gives the icon its own buffer, so the SrcIn blend in drawGradientOverlay
 * combines only with the icon's pixels and not with whatever is already drawn beneath it.
 */
private fun useOffscreenCompositing(scope: GraphicsLayerScope) {
    scope.compositingStrategy = CompositingStrategy.Offscreen
}

// Tints the icon: the brush is drawn over the content with SrcIn
private fun buildGradientDrawing(isDark: Boolean, scope: CacheDrawScope): DrawResult {
    // In Readbit mode, dark theme gets a two-color horizontal gradient and light theme a solid
    // color; every other app mode uses one solid color regardless of theme.
    val gradientBrush: Brush = when (BaseApplication.appMode) {
        CNRSApplication.Readbit -> if (isDark) {
            Brush.horizontalGradient(listOf(Color(0xFF4FC5FF), Color(0xFF73F6B5)))
        } else {
            SolidColor(Color(0xFF01B679))
        }
        else -> SolidColor(Color(0xFFBB86FC))
    }
    // The brush is built once in the cache block rather than on every draw pass, and the returned
    // draw lambda only reuses it.
    return scope.onDrawWithContent { drawGradientOverlay(gradientBrush, this) }
}

private fun drawGradientOverlay(gradientBrush: Brush, scope: ContentDrawScope) {
    // Content must be drawn first, because SrcIn keeps the brush only where the destination
    // already has alpha; drawing the rect before the icon would leave nothing visible.
    scope.drawContent()
    scope.drawRect(brush = gradientBrush, blendMode = BlendMode.SrcIn)
}

/**
 * AI 소스 라벨 컴포저블
 *
 * AI 아이콘과 그라디언트 헤더, 선택적 마지막 업데이트 시간 표시
 *
 * @param indented true이면 시작 패딩 16dp 적용
 * @param lastUpdate 마지막 업데이트 시간 문자열 (빈 문자열이면 미표시)
 * @param colors 팔레트 항목
 */
class SourceLabel(
    private val indented: Boolean,
    private val lastUpdate: String,
    private val colors: BriefingColors,
) {
    @Composable
    fun getComposeSourceLabel(scope: LazyItemScope) {
        Column(
            modifier = Modifier.padding(start = if (indented) 16.dp else 0.dp, bottom = 4.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The theme is read here during composition because the draw lambdas below cannot
                // call composable functions.
                val isDark = isSystemInDarkTheme()
                Image(
                    painter = painterResource(R.drawable.ic_ai_star),
                    contentDescription = "",
                    modifier = Modifier
                        .size(16.dp)
                        .graphicsLayer { useOffscreenCompositing(this) }
                        .drawWithCache { buildGradientDrawing(isDark, this) },
                )
                Spacer(modifier = Modifier.width(6.dp))
                // Any palette not equal to BriefingColors.light gets the paler gradient colors
                // when not in Readbit mode.
                val isLightPalette = colors == BriefingColors.light
                Text(
                    text = stringResource(R.string.txt_news_from_ai),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    style = TextStyle(
                        brush = if (BaseApplication.appMode == CNRSApplication.Readbit) {
                            // Readbit mode picks the label gradient by system theme alone and
                            // ignores the palette passed in.
                            if (isSystemInDarkTheme()) {
                                Brush.horizontalGradient(listOf(Color(0xFF73F6B5), Color(0xFF4FC5FF)))
                            } else {
                                Brush.horizontalGradient(listOf(Color(0xFF00B774), Color(0xFF009EED)))
                            }
                        } else {
                            Brush.horizontalGradient(
                                if (isLightPalette) {
                                    listOf(Color(0xFFE314FE), Color(0xFF2F01DF))
                                } else {
                                    listOf(Color(0xFFEF73FF), Color(0xFFB7B3FF))
                                }
                            )
                        }
                    ),
                )
            }
            // An empty lastUpdate hides this line entirely; otherwise the value is formatted into
            // the string resource.
            if (lastUpdate.isNotEmpty()) {
                Text(
                    text = stringResource(R.string.briefing_last_update, lastUpdate),
                    modifier = Modifier.padding(start = 0.dp, top = 4.dp),
                    color = if (BaseApplication.appMode == CNRSApplication.Readbit) {
                        // Readbit mode uses fixed colors chosen by system theme, while other modes
                        // take the palette's sub-text color.
                        if (isSystemInDarkTheme()) Color.White else Color(0xFF6A717B)
                    } else {
                        colors.subTextColor
                    },
                    fontSize = 12.sp,
                )
            }
        }
    }
}
