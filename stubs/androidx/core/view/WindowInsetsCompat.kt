// Stand-in for androidx.core:core (WindowInsetsCompat): the window insets a view receives, over android.view.WindowInsets.
package androidx.core.view

import android.view.View
import android.view.WindowInsets
import androidx.core.graphics.Insets

class WindowInsetsCompat private constructor(private val platform: WindowInsets) {

    fun getInsets(typeMask: Int): Insets = Insets.toCompatInsets(platform.getInsets(typeMask))

    fun toWindowInsets(): WindowInsets = platform

    override fun equals(other: Any?): Boolean = other is WindowInsetsCompat && other.platform == platform

    override fun hashCode(): Int = platform.hashCode()

    object Type {
        @JvmStatic
        fun systemBars(): Int = WindowInsets.Type.systemBars()
    }

    class Builder(insets: WindowInsetsCompat) {
        private val builder = WindowInsets.Builder(insets.platform)

        fun setInsets(typeMask: Int, insets: Insets): Builder {
            builder.setInsets(typeMask, insets.toPlatformInsets())
            return this
        }

        fun build(): WindowInsetsCompat = WindowInsetsCompat(builder.build())
    }

    companion object {
        /**
         * This stub ignores the view, whereas the library, for an attached view, also keeps that
         * view's root insets and root bounds.
         */
        @JvmStatic
        @JvmOverloads
        fun toWindowInsetsCompat(insets: WindowInsets, view: View? = null): WindowInsetsCompat = WindowInsetsCompat(insets)
    }
}
