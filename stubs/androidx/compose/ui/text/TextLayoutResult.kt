// Stand-in for Jetpack Compose UI text (androidx.compose.ui.text.TextLayoutResult): the type of Text's onTextLayout (never called here: the TextView lays out).
package androidx.compose.ui.text

class TextLayoutResult internal constructor(val lineCount: Int, val hasVisualOverflow: Boolean)
