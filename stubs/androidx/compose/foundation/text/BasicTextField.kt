// Stand-in for Jetpack Compose foundation text (androidx.compose.foundation.text): BasicText as a TextView, BasicTextField as a kept EditText.
package androidx.compose.foundation.text

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.emit
import androidx.compose.ui.node.hostContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.applyStyle
import androidx.compose.ui.text.applyText
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow

@Composable
fun BasicText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle.Default,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
) {
    val view = TextView(hostContext())
    view.applyText(text, style, maxLines, minLines, overflow, softWrap, Color.Unspecified)
    emit(view, modifier)
}

@Composable
fun BasicText(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle.Default,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
) {
    val view = TextView(hostContext())
    view.applyText(text, style, maxLines, minLines, overflow, softWrap, Color.Unspecified)
    emit(view, modifier)
}

/** The EditText of one text field, kept across passes so that focus, cursor and typing survive them. */
internal class TextFieldHolder(val edit: EditText) {
    var watcher: TextWatcher? = null
}

/**
 * Shows [text] in a kept EditText and reports typing through [onTextChange]; the text is set
 * again only when the state differs from what the field shows.
 */
@Composable
internal fun rememberTextField(
    text: String,
    selection: TextRange?,
    onTextChange: (String, TextRange) -> Unit,
    enabled: Boolean,
    readOnly: Boolean,
    textStyle: TextStyle,
    keyboardOptions: KeyboardOptions,
    keyboardActions: KeyboardActions,
    singleLine: Boolean,
    maxLines: Int,
    minLines: Int,
    visualTransformation: VisualTransformation,
    hint: CharSequence?,
    textColor: Color,
): EditText {
    val context = hostContext()
    val holder = remember { TextFieldHolder(EditText(context)) }
    val edit = holder.edit
    holder.watcher?.let { edit.removeTextChangedListener(it) }
    // Capitalization and autoCorrectEnabled from keyboardOptions are never read here, while
    // Compose passes them to the keyboard.
    var type = when (keyboardOptions.keyboardType) {
        KeyboardType.Number, KeyboardType.NumberPassword -> InputType.TYPE_CLASS_NUMBER
        KeyboardType.Decimal -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        KeyboardType.Phone -> InputType.TYPE_CLASS_PHONE
        KeyboardType.Email -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        KeyboardType.Uri -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_URI
        KeyboardType.Password -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        else -> InputType.TYPE_CLASS_TEXT
    }
    // Only PasswordVisualTransformation has an effect in this stub, and only by changing the input
    // type; Compose applies any VisualTransformation to the shown text.
    if (visualTransformation is PasswordVisualTransformation && type and InputType.TYPE_CLASS_TEXT != 0) {
        type = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
    }
    if (!singleLine && type and InputType.TYPE_MASK_CLASS == InputType.TYPE_CLASS_TEXT) type = type or InputType.TYPE_TEXT_FLAG_MULTI_LINE
    if (edit.inputType != type) edit.inputType = type
    if (singleLine) edit.isSingleLine = true else edit.maxLines = maxLines
    if (minLines > 1) edit.minLines = minLines
    edit.applyStyle(textStyle, Int.MAX_VALUE, 1, TextOverflow.Clip, true, textColor)
    if (edit.text.toString() != text) {
        edit.setText(text)
        val end = (selection?.end ?: text.length).coerceIn(0, text.length)
        // Only the cursor is placed, at the selection's end, and only when the text changed;
        // Compose applies the whole selection range of a TextFieldValue.
        edit.setSelection(end)
    }
    edit.hint = hint
    edit.isEnabled = enabled
    edit.isFocusable = !readOnly
    edit.isFocusableInTouchMode = !readOnly
    edit.imeOptions = when (keyboardOptions.imeAction) {
        ImeAction.Send -> EditorInfo.IME_ACTION_SEND
        ImeAction.Done -> EditorInfo.IME_ACTION_DONE
        ImeAction.Search -> EditorInfo.IME_ACTION_SEARCH
        ImeAction.Go -> EditorInfo.IME_ACTION_GO
        ImeAction.Next -> EditorInfo.IME_ACTION_NEXT
        ImeAction.Previous -> EditorInfo.IME_ACTION_PREVIOUS
        ImeAction.None -> EditorInfo.IME_ACTION_NONE
        else -> EditorInfo.IME_ACTION_UNSPECIFIED
    }
    val scope = object : KeyboardActionScope {
        override fun defaultKeyboardAction(imeAction: ImeAction) {
            if (imeAction == ImeAction.Next) edit.focusSearch(android.view.View.FOCUS_FORWARD)?.requestFocus() else edit.clearFocus()
        }
    }
    edit.setOnEditorActionListener { _, actionId, _ ->
        val action = when (actionId) {
            EditorInfo.IME_ACTION_SEND -> keyboardActions.onSend
            EditorInfo.IME_ACTION_DONE -> keyboardActions.onDone
            EditorInfo.IME_ACTION_SEARCH -> keyboardActions.onSearch
            EditorInfo.IME_ACTION_GO -> keyboardActions.onGo
            EditorInfo.IME_ACTION_NEXT -> keyboardActions.onNext
            EditorInfo.IME_ACTION_PREVIOUS -> keyboardActions.onPrevious
            else -> null
        }
        if (action != null) {
            scope.action()
            true
        } else {
            false
        }
    }
    val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            val now = s?.toString() ?: ""
            // Changes that move only the cursor or selection never reach onTextChange here,
            // whereas Compose's TextFieldValue field reports them too.
            if (now != text) onTextChange(now, TextRange(edit.selectionStart.coerceAtLeast(0), edit.selectionEnd.coerceAtLeast(0)))
        }
    }
    holder.watcher = watcher
    edit.addTextChangedListener(watcher)
    return edit
}

@Composable
fun BasicTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    textStyle: TextStyle = TextStyle.Default,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    minLines: Int = 1,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    cursorBrush: Brush? = null,
    decorationBox: @Composable (innerTextField: @Composable () -> Unit) -> Unit = { innerTextField -> innerTextField() },
) {
    val edit = rememberTextField(
        value, null, { t, _ -> onValueChange(t) }, enabled, readOnly, textStyle, keyboardOptions, keyboardActions,
        singleLine, maxLines, minLines, visualTransformation, null, textStyle.color,
    )
    edit.background = null
    decorationBox { emit(edit, modifier) }
}

/**
 * cursorBrush is ignored by this stub, while Compose draws the cursor with it.
 */
@Composable
fun BasicTextField(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    textStyle: TextStyle = TextStyle.Default,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    minLines: Int = 1,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    cursorBrush: Brush? = null,
    decorationBox: @Composable (innerTextField: @Composable () -> Unit) -> Unit = { innerTextField -> innerTextField() },
) {
    val edit = rememberTextField(
        value.text, value.selection, { t, sel -> onValueChange(TextFieldValue(t, sel)) }, enabled, readOnly, textStyle,
        keyboardOptions, keyboardActions, singleLine, maxLines, minLines, visualTransformation, null, textStyle.color,
    )
    edit.background = null
    decorationBox { emit(edit, modifier) }
}
