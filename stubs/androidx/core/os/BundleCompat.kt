// Stand-in for androidx.core:core (BundleCompat): type-checked getParcelable on every API level.
package androidx.core.os

import android.os.Build
import android.os.Bundle
import android.os.Parcelable

class BundleCompat private constructor() {
    companion object {
        @JvmStatic
        fun <T> getParcelable(bundle: Bundle, key: String?, clazz: Class<T>): T? {
            if (Build.VERSION.SDK_INT >= 34) return bundle.getParcelable(key, clazz)
            @Suppress("DEPRECATION")
            val value: Parcelable? = bundle.getParcelable(key)
            return if (clazz.isInstance(value)) clazz.cast(value) else null
        }
    }
}
