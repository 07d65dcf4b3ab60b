package lib.page.core.widget

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.View
import android.view.WindowManager

/**
 * The view the app draws over other apps (with the overlay permission), at most one at a time.
 * Screens remove it as soon as the app itself comes to the front.
 */
object OverlayViewUtils {
    private var overlayView: View? = null

    /** Draws [view] over other apps, in place of the one shown before. */
    @JvmStatic
    fun showOverlay(context: Context, view: View) {
        removeOverlay()
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            else WindowManager.LayoutParams.TYPE_PHONE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        )
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).addView(view, params)
        overlayView = view
    }

    /** Takes the overlay off the screen, if one is shown. */
    @JvmStatic
    fun removeOverlay() {
        val view = overlayView ?: return
        overlayView = null
        runCatching {
            (view.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).removeView(view)
        }
    }
}
