// Stand-in for Jetpack Compose UI text (androidx.compose.ui.text): how styled text and text styles reach an Android TextView.
package androidx.compose.ui.text

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import kotlin.math.roundToInt

private fun spToPx(context: Context, sp: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.resources.displayMetrics)

/** This text with its span styles as Android spans (colour, background, weight, italic, decoration, size). */
internal fun AnnotatedString.toSpanned(context: Context): CharSequence {
    // Only span styles become Android spans, and paragraph styles are dropped, whereas Compose
    // applies their alignment and line height to each paragraph.
    if (spanStyles.isEmpty()) return text
    val s = SpannableString(text)
    for (range in spanStyles) {
        val start = range.start.coerceIn(0, text.length)
        val end = range.end.coerceIn(start, text.length)
        if (start == end) continue
        val style = range.item
        fun set(span: Any) = s.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (style.color != Color.Unspecified) set(ForegroundColorSpan(style.color.toArgb()))
        if (style.background != Color.Unspecified) set(BackgroundColorSpan(style.background.toArgb()))
        // Weight is reduced to bold from SemiBold up and to regular below it, unlike Compose,
        // which keeps in-between weights where the font provides them.
        val bold = (style.fontWeight?.weight ?: 0) >= FontWeight.SemiBold.weight
        val italic = style.fontStyle == FontStyle.Italic
        if (bold || italic) {
            set(StyleSpan(if (bold && italic) Typeface.BOLD_ITALIC else if (bold) Typeface.BOLD else Typeface.ITALIC))
        }
        style.textDecoration?.let {
            if (TextDecoration.Underline in it && it != TextDecoration.None) set(UnderlineSpan())
            if (TextDecoration.LineThrough in it && it != TextDecoration.None) set(StrikethroughSpan())
        }
        when (style.fontSize.type) {
            TextUnitType.Sp -> set(AbsoluteSizeSpan(spToPx(context, style.fontSize.value).roundToInt()))
            TextUnitType.Em -> set(RelativeSizeSpan(style.fontSize.value))
            else -> {}
        }
        // Only the monospace and serif families get a span, and other families, custom fonts
        // included, are ignored in spans, unlike Compose.
        when (style.fontFamily) {
            FontFamily.Monospace -> set(TypefaceSpan("monospace"))
            FontFamily.Serif -> set(TypefaceSpan("serif"))
            else -> {}
        }
    }
    return s
}

/** Sets the text and the style on a TextView; explicit arguments win over [style]. */
internal fun TextView.applyText(
    text: CharSequence,
    style: TextStyle,
    maxLines: Int,
    minLines: Int,
    overflow: TextOverflow,
    softWrap: Boolean,
    fallbackColor: Color,
) {
    this.text = if (text is AnnotatedString) text.toSpanned(context) else text
    applyStyle(style, maxLines, minLines, overflow, softWrap, fallbackColor)
}

/** Sets [style] and the line settings on a TextView, leaving its text as it is. */
internal fun TextView.applyStyle(
    style: TextStyle,
    maxLines: Int,
    minLines: Int,
    overflow: TextOverflow,
    softWrap: Boolean,
    fallbackColor: Color,
) {
    val ctx = context
    val color = when {
        style.color != Color.Unspecified -> style.color
        // A brush gives only the first of its paint colours here, whereas Compose paints the text
        // with the whole brush.
        style.brush != null -> style.brush.paintColorsFirst() ?: fallbackColor
        else -> fallbackColor
    }
    if (color != Color.Unspecified) setTextColor(color.toArgb())
    when (style.fontSize.type) {
        TextUnitType.Sp -> setTextSize(TypedValue.COMPLEX_UNIT_SP, style.fontSize.value)
        TextUnitType.Em -> setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f * style.fontSize.value)
        else -> {}
    }
    val weight = style.fontWeight ?: FontWeight.Normal
    val italic = style.fontStyle == FontStyle.Italic
    val base = style.fontFamily?.typeface(ctx, weight, style.fontStyle ?: FontStyle.Normal)
    val bold = weight.weight >= FontWeight.SemiBold.weight
    val typefaceStyle = if (bold && italic) Typeface.BOLD_ITALIC else if (bold) Typeface.BOLD else if (italic) Typeface.ITALIC else Typeface.NORMAL
    if (base != null || typefaceStyle != Typeface.NORMAL) setTypeface(base, typefaceStyle)
    style.textDecoration?.let {
        var flags = paintFlags and (Paint.UNDERLINE_TEXT_FLAG or Paint.STRIKE_THRU_TEXT_FLAG).inv()
        if (it != TextDecoration.None && TextDecoration.Underline in it) flags = flags or Paint.UNDERLINE_TEXT_FLAG
        if (it != TextDecoration.None && TextDecoration.LineThrough in it) flags = flags or Paint.STRIKE_THRU_TEXT_FLAG
        paintFlags = flags
    }
    // Letter spacing in sp and line height in em are ignored here, though Compose honours both
    // units.
    if (style.letterSpacing.type == TextUnitType.Em) letterSpacing = style.letterSpacing.value
    if (style.lineHeight.type == TextUnitType.Sp) {
        val px = spToPx(ctx, style.lineHeight.value).roundToInt()
        if (px > 0) lineHeight = px
    }
    if (style.background != Color.Unspecified) setBackgroundColor(style.background.toArgb())
    // TextAlign.Justify falls through unhandled, whereas Compose justifies the text.
    when (style.textAlign) {
        TextAlign.Center -> gravity = Gravity.CENTER_HORIZONTAL
        TextAlign.End, TextAlign.Right -> gravity = Gravity.END
        TextAlign.Start, TextAlign.Left -> gravity = Gravity.START
        else -> {}
    }
    if (!softWrap) setHorizontallyScrolling(true)
    if (maxLines != Int.MAX_VALUE) this.maxLines = maxLines
    if (minLines > 1) this.minLines = minLines
    if (overflow == TextOverflow.Ellipsis) ellipsize = TextUtils.TruncateAt.END
    if (overflow == TextOverflow.StartEllipsis) ellipsize = TextUtils.TruncateAt.START
    if (overflow == TextOverflow.MiddleEllipsis) ellipsize = TextUtils.TruncateAt.MIDDLE
}

private fun androidx.compose.ui.graphics.Brush.paintColorsFirst(): Color? = paintColors.firstOrNull()

/** A TextStyle from the separate arguments Text takes, over [style]. */
internal fun textStyleOf(
    style: TextStyle,
    color: Color,
    fontSize: TextUnit,
    fontStyle: FontStyle?,
    fontWeight: FontWeight?,
    fontFamily: FontFamily?,
    letterSpacing: TextUnit,
    textDecoration: TextDecoration?,
    textAlign: TextAlign?,
    lineHeight: TextUnit,
): TextStyle = style.merge(
    TextStyle(
        color = color,
        fontSize = fontSize,
        fontWeight = fontWeight,
        fontStyle = fontStyle,
        fontFamily = fontFamily,
        letterSpacing = letterSpacing,
        textDecoration = textDecoration,
        textAlign = textAlign ?: TextAlign.Unspecified,
        lineHeight = lineHeight,
    ),
)
