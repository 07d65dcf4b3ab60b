package lib.wordbit.setting.general

import android.content.Context
import kotlinx.coroutines.delay
import lib.wordbit.R
import lib.wordbit.ThemeManager
import lib.wordbit.setting.SettingItemAdapter

/** The themes of DialogTheme, "theme1" to "theme12"; the current theme starts selected. */
class ThemeItemAdapter(context: Context) :
    SettingItemAdapter(context, Array(12) { "theme${it + 1}" }, R.array.titles_theme) {
    override fun savedKey(): String = ThemeManager.getThemeType()
}

/** Receives the theme key chosen in DialogTheme (null when no theme is listed as selected). */
interface ThemeSelectListener {
    fun action(key: String?)
}

/** How long DialogTheme shows its congratulation bubble. */
suspend fun congratulationDelay() {
    delay(3000)
}
