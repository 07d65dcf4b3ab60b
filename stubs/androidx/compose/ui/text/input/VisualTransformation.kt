// Stand-in for Jetpack Compose UI text input (androidx.compose.ui.text.input.VisualTransformation): None or a password mask of the text field.
package androidx.compose.ui.text.input

import androidx.compose.runtime.Immutable

@Immutable
interface VisualTransformation {
    companion object {
        val None: VisualTransformation = object : VisualTransformation {}
    }
}

@Immutable
class PasswordVisualTransformation(val mask: Char = '\u2022') : VisualTransformation
