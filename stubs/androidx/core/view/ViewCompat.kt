// Stand-in for androidx.core:core (ViewCompat, OnApplyWindowInsetsListener): window-insets listeners on a framework View.
package androidx.core.view

import android.view.View

fun interface OnApplyWindowInsetsListener {
    fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat
}

open class ViewCompat protected constructor() {
    companion object {
        @JvmStatic
        fun setOnApplyWindowInsetsListener(v: View, listener: OnApplyWindowInsetsListener?) {
            if (listener == null) {
                v.setOnApplyWindowInsetsListener(null)
                return
            }
            v.setOnApplyWindowInsetsListener { view, insets ->
                listener.onApplyWindowInsets(view, WindowInsetsCompat.toWindowInsetsCompat(insets, view)).toWindowInsets()
            }
        }
    }
}
