// Stand-in for Jetpack Compose UI text (androidx.compose.ui.text.AnnotatedString): styled text that turns into an Android Spanned.
package androidx.compose.ui.text

import androidx.compose.runtime.Immutable

@Immutable
class AnnotatedString(
    val text: String,
    val spanStyles: List<Range<SpanStyle>> = emptyList(),
    val paragraphStyles: List<Range<ParagraphStyle>> = emptyList(),
) : CharSequence {

    /**
     * Nothing checks here that start does not exceed end, unlike Compose, whose Range rejects a
     * reversed range.
     */
    @Immutable
    data class Range<T>(val item: T, val start: Int, val end: Int, val tag: String = "")

    override val length: Int get() = text.length
    override fun get(index: Int): Char = text[index]

    /**
     * The slice keeps only span styles, whereas Compose also carries over the paragraph styles
     * that overlap it.
     */
    override fun subSequence(startIndex: Int, endIndex: Int): AnnotatedString = AnnotatedString(
        text.substring(startIndex, endIndex),
        spanStyles.filter { it.start < endIndex && it.end > startIndex }.map {
            Range(it.item, maxOf(it.start, startIndex) - startIndex, minOf(it.end, endIndex) - startIndex, it.tag)
        },
    )

    operator fun plus(other: AnnotatedString): AnnotatedString = Builder(this).apply { append(other) }.toAnnotatedString()

    override fun equals(other: Any?) =
        other is AnnotatedString && text == other.text && spanStyles == other.spanStyles && paragraphStyles == other.paragraphStyles
    override fun hashCode() = text.hashCode() * 31 + spanStyles.hashCode()
    override fun toString() = text

    class Builder(capacity: Int = 16) : Appendable {
        private val text = StringBuilder(capacity)
        private val spans = ArrayList<Range<SpanStyle>>()
        private val paragraphs = ArrayList<Range<ParagraphStyle>>()
        private val open = ArrayList<Pair<Any, Int>>()

        constructor(text: String) : this() {
            append(text)
        }

        constructor(text: AnnotatedString) : this() {
            append(text)
        }

        val length: Int get() = text.length

        override fun append(value: CharSequence?): Builder {
            if (value is AnnotatedString) append(value) else text.append(value)
            return this
        }

        override fun append(value: CharSequence?, startIndex: Int, endIndex: Int): Builder {
            if (value is AnnotatedString) append(value.subSequence(startIndex, endIndex)) else text.append(value, startIndex, endIndex)
            return this
        }

        override fun append(value: Char): Builder {
            text.append(value)
            return this
        }

        fun append(text: String) {
            this.text.append(text)
        }

        fun append(text: AnnotatedString) {
            val offset = this.text.length
            this.text.append(text.text)
            text.spanStyles.forEach { spans.add(Range(it.item, it.start + offset, it.end + offset, it.tag)) }
            text.paragraphStyles.forEach { paragraphs.add(Range(it.item, it.start + offset, it.end + offset, it.tag)) }
        }

        fun addStyle(style: SpanStyle, start: Int, end: Int) {
            spans.add(Range(style, start, end))
        }

        fun addStyle(style: ParagraphStyle, start: Int, end: Int) {
            paragraphs.add(Range(style, start, end))
        }

        fun pushStyle(style: SpanStyle): Int {
            open.add(style to text.length)
            return open.lastIndex
        }

        fun pushStyle(style: ParagraphStyle): Int {
            open.add(style to text.length)
            return open.lastIndex
        }

        fun pop() {
            val (style, start) = open.removeAt(open.lastIndex)
            when (style) {
                is SpanStyle -> spans.add(Range(style, start, text.length))
                is ParagraphStyle -> paragraphs.add(Range(style, start, text.length))
            }
        }

        /**
         * An index at or past the stack size pops nothing here, whereas Compose fails its
         * requirement that the index be below the stack size.
         */
        fun pop(index: Int) {
            while (open.size > index) pop()
        }

        /**
         * Styles still pushed are closed at the text end only when they are span styles, and
         * unclosed paragraph styles are dropped, whereas Compose closes both kinds.
         */
        fun toAnnotatedString(): AnnotatedString {
            val end = text.length
            val closed = open.map { (style, start) -> style to start }
            val allSpans = spans + closed.filter { it.first is SpanStyle }.map { Range(it.first as SpanStyle, it.second, end) }
            return AnnotatedString(text.toString(), allSpans, paragraphs.toList())
        }
    }
}

inline fun buildAnnotatedString(builder: AnnotatedString.Builder.() -> Unit): AnnotatedString =
    AnnotatedString.Builder().apply(builder).toAnnotatedString()

inline fun <R : Any> AnnotatedString.Builder.withStyle(style: SpanStyle, block: AnnotatedString.Builder.() -> R): R {
    val index = pushStyle(style)
    return try {
        block(this)
    } finally {
        pop(index)
    }
}

inline fun <R : Any> AnnotatedString.Builder.withStyle(style: ParagraphStyle, block: AnnotatedString.Builder.() -> R): R {
    val index = pushStyle(style)
    return try {
        block(this)
    } finally {
        pop(index)
    }
}

fun AnnotatedString(text: String, spanStyle: SpanStyle): AnnotatedString =
    AnnotatedString(text, listOf(AnnotatedString.Range(spanStyle, 0, text.length)))
