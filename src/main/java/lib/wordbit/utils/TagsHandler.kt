package lib.wordbit.utils

import android.text.Html
import android.text.Spanned

/**
 * The word data's markup: texts may hold HTML-like tags (<b>, <i>, <br>). These turn a text into
 * what is shown (styled) or plain text.
 */
object TagsHandler {

    /** The text with its tags applied as styles; with [keepLines], line breaks become breaks too. */
    fun parseTags(text: String, keepLines: Boolean = false): Spanned =
        Html.fromHtml(if (keepLines) text.replace("\n", "<br>") else text, Html.FROM_HTML_MODE_COMPACT)

    /** The text without tags (null gives ""). */
    fun toPlainText(text: String?): String = parseTags(text ?: "").toString().trim()

    /** The meanings of a text, one per line, without tags. */
    fun toMeanText(text: String?): String = toPlainText(text).split(",").joinToString("\n") { it.trim() }
}
