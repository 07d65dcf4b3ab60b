// Stand-in for androidx.fragment:fragment (FragmentContainerView): a FrameLayout that holds fragments' views; with android:name it adds that fragment itself.
package androidx.fragment.app

import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.widget.FrameLayout

open class FragmentContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        val name = attrs?.getAttributeValue(ANDROID_NS, "name") ?: attrs?.getAttributeValue(null, "class")
        // Without an id the fragment is silently skipped, unlike the library, which throws
        // IllegalStateException when android:name is set but android:id is not.
        if (name != null && id != NO_ID) {
            val activity = findActivity(context)
            if (activity != null) {
                val manager = activity.supportFragmentManager
                if (manager.findFragmentById(id) == null) {
                    val fragment = Class.forName(name, true, context.classLoader).getDeclaredConstructor().newInstance() as Fragment
                    fragment.mLayoutContainer = this
                    fragment.mInLayout = true
                    manager.beginTransaction()
                        .add(id, fragment, attrs?.getAttributeValue(ANDROID_NS, "tag"))
                        .commitNowAllowingStateLoss()
                }
            }
        }
    }

    private companion object {
        const val ANDROID_NS = "http://schemas.android.com/apk/res/android"

        fun findActivity(context: Context): FragmentActivity? {
            var c: Context? = context
            while (c is ContextWrapper) {
                if (c is FragmentActivity) return c
                c = c.baseContext
            }
            return null
        }
    }
}
