// Stand-in for Jetpack Compose UI text input (androidx.compose.ui.text.input): TextFieldValue and keyboard option values.
package androidx.compose.ui.text.input

import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextRange

/**
 * Selection and composition are kept as given here; Compose clamps both to the text's length.
 */
@Immutable
class TextFieldValue(
    val annotatedString: AnnotatedString,
    val selection: TextRange = TextRange.Zero,
    val composition: TextRange? = null,
) {
    constructor(text: String = "", selection: TextRange = TextRange.Zero, composition: TextRange? = null) :
        this(AnnotatedString(text), selection, composition)

    val text: String get() = annotatedString.text

    fun copy(text: String = this.text, selection: TextRange = this.selection, composition: TextRange? = this.composition) =
        TextFieldValue(text, selection, composition)

    fun copy(annotatedString: AnnotatedString, selection: TextRange = this.selection, composition: TextRange? = this.composition) =
        TextFieldValue(annotatedString, selection, composition)

    /**
     * Compares plain text only, so values that differ just in spans are equal here, while Compose
     * compares the whole AnnotatedString.
     */
    override fun equals(other: Any?) =
        other is TextFieldValue && text == other.text && selection == other.selection && composition == other.composition
    override fun hashCode() = text.hashCode() * 31 + selection.hashCode()
    override fun toString() = "TextFieldValue(text='$text', selection=$selection)"
}

@Immutable
@JvmInline
value class ImeAction(val value: Int) {
    companion object {
        val Unspecified = ImeAction(-1)
        val Default = ImeAction(1)
        val None = ImeAction(0)
        val Go = ImeAction(2)
        val Search = ImeAction(3)
        val Send = ImeAction(4)
        val Previous = ImeAction(5)
        val Next = ImeAction(6)
        val Done = ImeAction(7)
    }
}

@Immutable
@JvmInline
value class KeyboardType(val value: Int) {
    companion object {
        val Unspecified = KeyboardType(0)
        val Text = KeyboardType(1)
        val Ascii = KeyboardType(2)
        val Number = KeyboardType(3)
        val Phone = KeyboardType(4)
        val Uri = KeyboardType(5)
        val Email = KeyboardType(6)
        val Password = KeyboardType(7)
        val NumberPassword = KeyboardType(8)
        val Decimal = KeyboardType(9)
    }
}

@Immutable
@JvmInline
value class KeyboardCapitalization(val value: Int) {
    companion object {
        val Unspecified = KeyboardCapitalization(-1)
        val None = KeyboardCapitalization(0)
        val Characters = KeyboardCapitalization(1)
        val Words = KeyboardCapitalization(2)
        val Sentences = KeyboardCapitalization(3)
    }
}
