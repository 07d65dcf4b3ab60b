// Stand-in for androidx.core:core (TextViewCompat): line height on a framework TextView.
package androidx.core.widget

import android.widget.TextView

class TextViewCompat private constructor() {
    companion object {
        @JvmStatic
        fun setLineHeight(textView: TextView, lineHeight: Int) {
            require(lineHeight >= 0) { "lineHeight must be >= 0" }
            textView.setLineHeight(lineHeight)
        }
    }
}
