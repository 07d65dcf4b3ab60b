package lib.page.core.util

import android.graphics.Typeface
import android.widget.TextView

/** Text helpers shared by the screens. */
object TextUtil {
    private val fonts = HashMap<String, Typeface?>()

    /**
     * Sets the font file [assetPath] (under assets/) on [view] (none: nothing). A font the build
     * does not ship leaves the view's current typeface; each file is read once.
     */
    @JvmStatic
    fun applyFontFromAsset(view: TextView?, assetPath: String) {
        if (view == null) return
        val typeface = synchronized(fonts) {
            fonts.getOrPut(assetPath) {
                runCatching { Typeface.createFromAsset(view.context.assets, assetPath) }.getOrNull()
            }
        }
        if (typeface != null) view.typeface = typeface
    }
}
