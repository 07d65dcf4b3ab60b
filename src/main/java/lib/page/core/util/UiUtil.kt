package lib.page.core.util

import android.content.res.Resources
import android.util.TypedValue

object UiUtil {
    /** [dp] in pixels of this screen. */
    @JvmStatic
    fun getPixel(dp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), Resources.getSystem().displayMetrics).toInt()
}
