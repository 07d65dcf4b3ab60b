/*
 * Paints a background behind the span's text on each line it covers, as wide as the measured text
 * and as tall as the glyphs actually drawn plus padding. drawBackground clips the span to the
 * current line, measures the ink bounds of that substring, and converts extraHeightDp to pixels.
 * It then draws a plain or rounded rect in bgColor and restores the paint color.
 */
package lib.page.core.util.spannable

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.text.Spanned
import android.text.style.LineBackgroundSpan
import android.text.style.UpdateAppearance
import android.util.TypedValue

import lib.page.core.BaseApplication2

/**
 * 指定した範囲の背景を、その部分テキストの「実際に描かれた高さ」
 * ＋ [extraHeightDp] に一致させて描画する LineBackgroundSpan。
 *
 * ・フォントのメトリクスではなく Paint.getTextBounds() で計測 → 大文字／ひらがな／数字の高さが正確に取れる
 * ・extraHeightDp>0 なら上下に均等に余白を足し、0で文字高さぴったり
 */
class ExactTextHeightBgSpan(
    private val bgColor: Int,
    /** 角丸半径 (px)。0 なら角丸なし */
    private val cornerRadius: Float = 0f,
    /** 上下に追加するパディング (dp)。0で文字高さそのまま */
    private val extraHeightDp: Float = 2.5f,
    private val context: Context = BaseApplication2.getContext()
) : LineBackgroundSpan, UpdateAppearance {

    override fun drawBackground(
        canvas: Canvas,
        paint: Paint,
        left: Int,
        right: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence,
        start: Int,
        end: Int,
        lineNumber: Int
    ) {
        // Draws nothing when the text is not Spanned or this span is not attached to it (start or
        // end is -1).
        val spanned = text as? Spanned ?: return
        val s = spanned.getSpanStart(this)
        val e = spanned.getSpanEnd(this)
        if (s == -1 || e == -1) return

        val origin = maxOf(start, s)
        val limit = minOf(end, e)
        if (origin >= limit) return

        val oldColor = paint.color
        paint.color = bgColor

        // --- 文字の“実描画”高さを取得 ----------------------------------
        val bounds = Rect().apply {
            // getTextBounds returns bounds relative to the baseline, so top is negative for glyphs
            // that rise above it.
            val str = text.subSequence(origin, limit).toString()
            paint.getTextBounds(str, 0, str.length, this)
        }

        val extraPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            extraHeightDp,
            context.resources.displayMetrics
        )

        // Splits the padding evenly above and below. For example, baseline 100, bounds top -20,
        // bottom 5 and extraPx 6 give bgTop 77 and bgBottom 108.
        val bgTop = baseline + bounds.top - extraPx / 2
        val bgBottom = baseline + bounds.bottom + extraPx / 2

        // The width of the line's text before the span is used as the x offset from left, so the
        // background starts where the span's first character is drawn.
        val prefix = paint.measureText(text, start, origin)
        val core = paint.measureText(text, origin, limit)

        val bgLeft = left + prefix
        val bgRight = bgLeft + core

        if (cornerRadius > 0f) {
            val rect = RectF(bgLeft, bgTop, bgRight, bgBottom)
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
        } else {
            canvas.drawRect(bgLeft, bgTop, bgRight, bgBottom, paint)
        }

        // Restores the color so text drawn later with this paint keeps its own color.
        paint.color = oldColor
    }
}
