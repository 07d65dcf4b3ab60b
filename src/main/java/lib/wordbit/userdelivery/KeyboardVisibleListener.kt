package lib.wordbit.userdelivery

import android.graphics.Rect
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import lib.page.core.user.UserContent

/** Hears when the soft keyboard shows or hides over the edit screen. */
interface OnKeyboardVisibilityListener {
    fun onVisibilityChanged(visible: Boolean, userContent: UserContent?)
}

/**
 * Watches the layouts of [parent]: when more than a quarter of its height is covered, the
 * keyboard is taken as shown. Only changes are reported.
 */
class KeyboardVisibleListener(
    private val parent: ConstraintLayout,
    private val listener: OnKeyboardVisibilityListener,
    private val userContent: UserContent?
) : ViewTreeObserver.OnGlobalLayoutListener {
    private var alreadyOpen = false
    private val rect = Rect()

    override fun onGlobalLayout() {
        parent.getWindowVisibleDisplayFrame(rect)
        val screenHeight = parent.rootView.height
        val isShown = screenHeight > 0 && screenHeight - rect.bottom > screenHeight / 4
        if (isShown == alreadyOpen) return
        alreadyOpen = isShown
        listener.onVisibilityChanged(isShown, userContent)
    }
}
