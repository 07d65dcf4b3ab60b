// Stand-in for androidx.core:core (LocaleListCompat): a list of locales over android.os.LocaleList.
package androidx.core.os

import android.os.LocaleList
import java.util.Locale

class LocaleListCompat private constructor(private val list: LocaleList) {

    fun unwrap(): LocaleList = list

    fun toLanguageTags(): String = list.toLanguageTags()

    override fun equals(other: Any?): Boolean = other is LocaleListCompat && other.list == list

    override fun hashCode(): Int = list.hashCode()

    override fun toString(): String = list.toString()

    companion object {
        @JvmStatic
        fun create(vararg localeList: Locale): LocaleListCompat = LocaleListCompat(LocaleList(*localeList))
    }
}
