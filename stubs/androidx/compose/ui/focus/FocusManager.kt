// Stand-in for Jetpack Compose UI (androidx.compose.ui.focus.FocusManager): clears the focused Android view.
package androidx.compose.ui.focus

interface FocusManager {
    fun clearFocus(force: Boolean = false)
}
