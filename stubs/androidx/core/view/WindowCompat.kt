// Stand-in for androidx.core:core (WindowCompat, WindowInsetsControllerCompat): edge-to-edge and system-bar appearance on a framework Window.
package androidx.core.view

import android.view.View
import android.view.Window
import android.view.WindowInsetsController

class WindowCompat private constructor() {
    companion object {
        /**
         * This stub always calls the framework method, which exists only from API 30; androidx
         * falls back to system UI flags on older levels.
         */
        @JvmStatic
        fun setDecorFitsSystemWindows(window: Window, decorFitsSystemWindows: Boolean) =
            window.setDecorFitsSystemWindows(decorFitsSystemWindows)

        @JvmStatic
        fun getInsetsController(window: Window, view: View): WindowInsetsControllerCompat =
            WindowInsetsControllerCompat(window, view)
    }
}

class WindowInsetsControllerCompat(private val window: Window, private val view: View) {

    private val controller: WindowInsetsController?
        get() = window.insetsController ?: view.windowInsetsController

    /** Dark status-bar icons, for a light status bar. */
    var isAppearanceLightStatusBars: Boolean
        get() = (controller?.systemBarsAppearance ?: 0) and WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS != 0
        set(value) {
            controller?.setSystemBarsAppearance(
                if (value) WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS else 0,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
        }
}
