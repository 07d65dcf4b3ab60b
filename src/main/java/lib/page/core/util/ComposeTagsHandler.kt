/*
 * Converts text marked up with inline tags (<b>, <i>, <u>, <d>, <h>, <fg:…>, <bg:…>, <fs:…>, plus
 * <ns>, which is simply stripped) into styled text, either a Compose AnnotatedString or an Android
 * Spanned. parseTags strips one tag kind at a time through extractTag. extractTag records each
 * tagged stretch as a TagRange in cleaned-text offsets, and it shifts ranges recorded earlier
 * whenever a later removal shortens the text. applyTags and applyTagsAsSpanned then map every
 * in-bounds, non-empty range to a SpanStyle or an Android span. The streaming variants first run
 * completeIncompleteTags, which drops a trailing partial tag and appends missing closers so
 * half-received text can still be parsed.
 */
package lib.page.core.util

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextPaint
import android.text.style.ForegroundColorSpan
import android.text.style.LineBackgroundSpan
import android.text.style.MetricAffectingSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan

import androidx.annotation.ColorInt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.em

import kotlin.math.ceil
import kotlin.math.floor

object ComposeTagsHandler {

    // 태그 쌍은 하나의 데이터 객체로 관리 (파라미터 포맷과 수정 위치를 한곳에서 처리)
    data class TagDef(
        val open: String,
        val close: String,
        val hasParam: Boolean = false,
        val paramLen: Int = 0
    )

    // 최종 변환에 사용할 데이터를 하나의 구조로 묶어낸 객체
    data class TagRange(
        val tag: TagDef,
        val param: String?,
        val start: Int,
        val end: Int
    )

    private val TAG_H = TagDef("<h>", "</h>")
    private val TAG_B = TagDef("<b>", "</b>")
    private val TAG_I = TagDef("<i>", "</i>")
    private val TAG_U = TagDef("<u>", "</u>")
    private val TAG_D = TagDef("<d>", "</d>")
    private val TAG_FG = TagDef("<fg:", "</fg>", true, 8)
    private val TAG_BG = TagDef("<bg:", "</bg>", true, 8)
    private val TAG_FS = TagDef("<fs:", "</fs>", true, 4)

    /**
     * Extraction follows this order, h first and fs last, so ranges are recorded and later styled
     * in this order, not in text order.
     */
    private val ALL_TAGS = listOf(TAG_H, TAG_B, TAG_I, TAG_U, TAG_D, TAG_FG, TAG_BG, TAG_FS)

    /**
     * Read only by completeIncompleteTags; missing closers are appended grouped in this order, not
     * in reverse nesting order.
     */
    private val TAG_PAIRS = listOf(
        "<b>" to "</b>", "<i>" to "</i>", "<u>" to "</u>",
        "<d>" to "</d>", "<h>" to "</h>", "<fg:" to "</fg>",
        "<bg:" to "</bg>", "<fs:" to "</fs>"
    )

    /**
     * Characters that may follow '<' in a tag or closer: 'n' covers <ns>, 'f' covers fg and fs,
     * and '/' covers every closer.
     */
    private val TAG_START_CHARS = setOf('b', 'i', 'u', 'd', 'h', 'f', 'n', '/')

    // fromIdx 이후에 있는 범위의 시작/끝 인덱스를 delta만큼 이동
    private fun adjustRanges(ranges: MutableList<TagRange>, fromIdx: Int, delta: Int) {
        for (i in ranges.indices) {
            val range = ranges[i]
            ranges[i] = range.copy(
                start = if (range.start > fromIdx) range.start + delta else range.start,
                end = if (range.end > fromIdx) range.end + delta else range.end
            )
        }
    }

    /** 태그를 제거하고 범위를 반환 */
    private fun parseTags(text: String): Pair<String, List<TagRange>> {
        val ranges = mutableListOf<TagRange>()
        // <ns> 태그는 단순 제거
        var clean = text.replace("<ns>", "").replace("</ns>", "")

        for (tag in ALL_TAGS) {
            clean = extractTag(clean, tag, ranges)
        }

        return clean to ranges
    }

    // 한 종류의 태그를 모두 제거하고 범위를 기록; 닫는 태그가 없으면 여는 태그만 제거
    private fun extractTag(text: String, tag: TagDef, ranges: MutableList<TagRange>): String {
        var input = text
        var openIdx: Int
        while (true) {
            openIdx = input.indexOf(tag.open)
            if (openIdx == -1) return input
            val closeIdx = input.indexOf(tag.close, openIdx)
            if (closeIdx == -1) break

            val contentStart: Int
            val param: String?
            if (tag.hasParam) {
                // For a parameter tag, the parameter runs from the opener up to the next '>'.
                // "<fg:#FF0000>" gives param "#FF0000", and "<fs:1.5>" gives "1.5".
                contentStart = input.indexOf('>', tag.open.length + openIdx) + 1
                param = input.substring(tag.open.length + openIdx, contentStart - 1)
            } else {
                contentStart = tag.open.length + openIdx
                param = null
            }

            // The closer is removed before the opener so openIdx stays valid. Ranges are adjusted
            // after each removal. The end is closeIdx minus the opener's length: for
            // "<fg:#FF0000>hi</fg>", openIdx 0, contentStart 12 and closeIdx 14 give [0,2) over
            // "hi".
            val closeEnd = tag.close.length + closeIdx
            val withoutClose = input.removeRange(closeIdx, closeEnd)
            adjustRanges(ranges, closeIdx, -(closeEnd - closeIdx))
            input = withoutClose.removeRange(openIdx, contentStart)
            adjustRanges(ranges, openIdx, -(contentStart - openIdx))
            ranges.add(TagRange(tag, param, openIdx, closeIdx - contentStart + openIdx))
        }
        // Only the first opener without a closer is removed here; any later openers of the same
        // kind stay in the returned text.
        input = input.removeRange(openIdx, tag.open.length + openIdx)
        adjustRanges(ranges, openIdx, -tag.open.length)
        return input
    }

    // ==========================================
    // Compose UI (AnnotatedString)
    // ==========================================

    fun applyStreamingTags(
        text: String,
        highlightColor: Color = Color.Unspecified,
        highlightBgAlpha: Float = 0.25f,
        fixedHighlightBgColor: Color? = null
    ): AnnotatedString {
        // Repairs a possibly truncated stream first, then styles it like any complete text.
        return applyTags(completeIncompleteTags(text), highlightColor, highlightBgAlpha, fixedHighlightBgColor)
    }

    fun applyTags(
        text: String,
        highlightColor: Color = Color.Unspecified,
        highlightBgAlpha: Float = 0.25f,
        fixedHighlightBgColor: Color? = null
    ): AnnotatedString {
        val (cleanText, ranges) = parseTags(text)
        return buildAnnotatedString {
            append(cleanText)

            for (range in ranges) {
                // Empty tags such as "<b></b>" give start == end and are skipped, as are ranges
                // outside the cleaned text.
                if (range.start < 0 || range.end > cleanText.length || range.start >= range.end) continue

                val style = rangeToSpanStyle(range, highlightColor, highlightBgAlpha, fixedHighlightBgColor)
                addStyle(style, range.start, range.end)
            }
        }
    }

    private fun rangeToSpanStyle(
        range: TagRange,
        highlightColor: Color,
        highlightBgAlpha: Float,
        fixedHighlightBgColor: Color?
    ): SpanStyle {
        val tag = range.tag
        return when {
            tag == TAG_B -> SpanStyle(fontWeight = FontWeight.Bold)
            tag == TAG_I -> SpanStyle(fontStyle = FontStyle.Italic)
            tag == TAG_U -> SpanStyle(textDecoration = TextDecoration.Underline)
            tag == TAG_D -> SpanStyle(textDecoration = TextDecoration.LineThrough)
            tag == TAG_H -> {
                // A fixed background wins; otherwise the highlight color is reused with the given
                // alpha, so red with 0.25 becomes red at 25% opacity.
                val bgColor = fixedHighlightBgColor ?: highlightColor.copy(alpha = highlightBgAlpha)
                SpanStyle(
                    color = highlightColor,
                    fontWeight = FontWeight.Bold,
                    background = bgColor
                )
            }
            tag == TAG_FG -> SpanStyle(color = parseComposeColor(range.param))
            tag == TAG_BG -> SpanStyle(background = parseComposeColor(range.param))
            tag == TAG_FS -> {
                // "<fs:1.5>" gives 1.5.em, i.e. 1.5 times the inherited size; a non-numeric
                // parameter falls back to 1.em.
                val scale = range.param?.toFloatOrNull() ?: 1f
                SpanStyle(fontSize = scale.em)
            }
            else -> SpanStyle()
        }
    }

    /**
     * android.graphics.Color.parseColor accepts "#RRGGBB", "#AARRGGBB" and some color names;
     * anything it rejects becomes Unspecified, so the span leaves color untouched.
     */
    private fun parseComposeColor(param: String?): Color {
        if (param.isNullOrEmpty()) return Color.Unspecified
        return try {
            Color(android.graphics.Color.parseColor(param))
        } catch (_: Exception) {
            Color.Unspecified
        }
    }

    // ==========================================
    // Android View (Spanned)
    // ==========================================

    fun applyStreamingTagsAsSpanned(
        text: String,
        highlightColor: Int = android.graphics.Color.TRANSPARENT,
        highlightBgAlpha: Float = 0.25f,
        fixedHighlightBgColor: Int? = null
    ): Spanned {
        return applyTagsAsSpanned(completeIncompleteTags(text), highlightColor, highlightBgAlpha, fixedHighlightBgColor)
    }

    /**
     * A '<' at the very end always counts as a fragment; otherwise only when the next character
     * could start a tag, so "a < 5" keeps its '<' while "x <f" loses "<f".
     */
    private fun looksLikeTagFragment(text: String, ltIdx: Int): Boolean {
        val after = ltIdx + 1
        if (after >= text.length) return true
        return text[after] in TAG_START_CHARS
    }

    private fun completeIncompleteTags(input: String): String {
        var text = input
        val ltIdx = text.lastIndexOf('<')
        val gtIdx = text.lastIndexOf('>')
        // Only a '<' with no '>' after it can be a partial tag; a '<' followed by a later '>' is
        // left alone.
        if (ltIdx != -1 && ltIdx > gtIdx) {
            if (looksLikeTagFragment(text, ltIdx)) {
                text = text.substring(0, ltIdx)
            }
        }

        val closing = StringBuilder()
        for ((open, close) in TAG_PAIRS) {
            val openCount = countOf(text, open)
            val closeCount = countOf(text, close)
            // Counts ignore position, and surplus closers add nothing. For example, "<b>hi
            // <i>there" becomes "<b>hi <i>there</b></i>", and extractTag still gives both ranges
            // the text they cover.
            val missing = (openCount - closeCount).coerceAtLeast(0)
            repeat(missing) { closing.append(close) }
        }

        return text + closing
    }

    /**
     * Counts non-overlapping matches by resuming the search just past each hit.
     */
    private fun countOf(text: String, sub: String): Int {
        var count = 0
        var idx = 0
        while (true) {
            idx = text.indexOf(sub, idx)
            if (idx == -1) break
            count++
            idx += sub.length
        }
        return count
    }

    fun applyTagsAsSpanned(
        text: String,
        highlightColor: Int = android.graphics.Color.TRANSPARENT,
        highlightBgAlpha: Float = 0.25f,
        fixedHighlightBgColor: Int? = null
    ): Spanned {
        val (cleanText, ranges) = parseTags(text)
        // A mutable builder so spans can be attached range by range.
        val ssb = SpannableStringBuilder(SpannedString.valueOf(cleanText))

        for (range in ranges) {
            if (range.start < 0 || range.end > cleanText.length || range.start >= range.end) continue
            applyAndroidSpan(ssb, range, highlightColor, highlightBgAlpha, fixedHighlightBgColor)
        }

        return ssb
    }

    private fun applyAndroidSpan(
        ssb: SpannableStringBuilder, 
        range: TagRange, 
        highlightColor: Int, 
        highlightBgAlpha: Float, 
        fixedHighlightBgColor: Int?
    ) {
        val start = range.start
        val end = range.end
        val tag = range.tag

        when {
            tag == TAG_B -> ssb.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tag == TAG_I -> ssb.setSpan(StyleSpan(Typeface.ITALIC), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tag == TAG_U -> ssb.setSpan(UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tag == TAG_D -> ssb.setSpan(StrikethroughSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tag == TAG_FS -> ssb.setSpan(RelativeSizeSpan(range.param?.toFloatOrNull() ?: 1f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tag == TAG_FG -> {
                // A missing or unparseable color returns from the whole function, leaving no span
                // for this range.
                val color = parseHexColor(range.param) ?: return
                ssb.setSpan(ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            tag == TAG_BG -> {
                val color = parseHexColor(range.param) ?: return
                // Drawn as a line background around the glyphs instead of a BackgroundColorSpan,
                // without the fake-bold measurement.
                attachTightBackground(ssb, color, start, end, false)
            }
            tag == TAG_H -> {
                if (highlightColor != android.graphics.Color.TRANSPARENT) {
                    ssb.setSpan(ForegroundColorSpan(highlightColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                // Uses fake bold instead of StyleSpan(BOLD) so TightLineBackgroundSpan can measure
                // with the same isFakeBoldText setting.
                ssb.setSpan(FakeBoldSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                // Without a fixed color, the highlight color gets a new alpha byte: 0xFFFF0000
                // with 0.25 gives 0x3FFF0000.
                val bgColor = fixedHighlightBgColor ?: applyAlpha(highlightColor, highlightBgAlpha)
                attachTightBackground(ssb, bgColor, start, end, true)
            }
        }
    }

    /**
     * The span covers whole lines around the range, while the drawn box stays within start and
     * end. For "ab\ncdef\ngh" with [5,7), lineStart is 3 and the next newline is at 7, so the span
     * runs over [3,8).
     */
    private fun attachTightBackground(ssb: SpannableStringBuilder, bgColor: Int, start: Int, end: Int, isBold: Boolean) {
        val fullText = ssb.toString()

        // 라인 범위 계산
        val lineStart = if (start <= 0) 0 else fullText.lastIndexOf('\n', start - 1) + 1
        val nextNewline = fullText.indexOf('\n', end)
        val lineEnd = if (nextNewline == -1) ssb.length else nextNewline + 1

        ssb.setSpan(
            TightLineBackgroundSpan(bgColor, start, end, isBold),
            lineStart,
            lineEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    /**
     * Returns null on failure, which applyAndroidSpan treats as "add no span".
     */
    private fun parseHexColor(param: String?): Int? {
        if (param.isNullOrEmpty()) return null
        return try {
            android.graphics.Color.parseColor(param)
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Keeps RGB and replaces only the alpha byte; alpha is clamped first, so 0.25 gives 63 (0x3F)
     * and 2.0 gives 255.
     */
    private fun applyAlpha(@ColorInt color: Int, alpha: Float): Int {
        val clampedAlpha = alpha.coerceIn(0f, 1f)
        val alphaInt = (clampedAlpha * 255).toInt() and 0xFF
        return (color and 0x00FFFFFF) or (alphaInt shl 24)
    }

    // ==========================================
    // 커스텀 스팬 클래스
    // ==========================================

    class FakeBoldSpan : MetricAffectingSpan() {
        override fun updateDrawState(tp: TextPaint) { tp.isFakeBoldText = true }
        override fun updateMeasureState(textPaint: TextPaint) { textPaint.isFakeBoldText = true }
    }

    /**
     * highlightStart and highlightEnd are absolute offsets into the text; drawBackground runs for
     * each line the span covers.
     */
    class TightLineBackgroundSpan(
        private val bgColor: Int,
        private val highlightStart: Int,
        private val highlightEnd: Int,
        private val isBold: Boolean
    ) : LineBackgroundSpan {
        override fun drawBackground(
            canvas: Canvas, paint: Paint, left: Int, right: Int,
            top: Int, baseline: Int, bottom: Int, text: CharSequence,
            start: Int, end: Int, lineNumber: Int,
        ) {
            // Clips the highlight to the current line; lines it doesn't reach draw nothing.
            val actualStart = maxOf(highlightStart, start)
            val actualEnd = minOf(highlightEnd, end)
            if (actualStart >= actualEnd) return

            // The paint is shared with text drawing, so its color and style are saved here and
            // restored in finally.
            val origColor = paint.color
            val origStyle = paint.style

            try {
                // Copies the paint for bold measurement so the shared paint is not left in
                // fake-bold state.
                val measurePaint = if (isBold) Paint(paint).apply { isFakeBoldText = true } else paint

                val segmentText = text.subSequence(actualStart, actualEnd).toString()
                val bounds = Rect()
                measurePaint.getTextBounds(segmentText, 0, segmentText.length, bounds)

                // Places the box after the advance of the line text before the highlight, shifted
                // by the glyph ink's left offset, and makes it as wide as the ink bounds instead
                // of the advance.
                val leftPad = measurePaint.measureText(text, start, actualStart)
                val drawLeft = left + leftPad + bounds.left
                val drawRight = drawLeft + bounds.width()

                // The bounds are relative to the baseline; floor and ceil round the box outward to
                // whole pixels so it never clips the glyphs.
                val drawTop = floor((baseline + bounds.top).toDouble()).toFloat()
                val drawBottom = ceil((baseline + bounds.bottom).toDouble()).toFloat()

                paint.color = bgColor
                paint.style = Paint.Style.FILL
                canvas.drawRect(drawLeft, drawTop, drawRight, drawBottom, paint)
            } finally {
                paint.color = origColor
                paint.style = origStyle
            }
        }
    }
}
