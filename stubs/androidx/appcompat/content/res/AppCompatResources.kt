// Stand-in for androidx.appcompat:appcompat-resources (AppCompatResources): drawables read through the context's theme.
package androidx.appcompat.content.res

import android.content.Context
import android.graphics.drawable.Drawable

class AppCompatResources private constructor() {
    companion object {
        @JvmStatic
        fun getDrawable(context: Context, resId: Int): Drawable? = context.getDrawable(resId)
    }
}
