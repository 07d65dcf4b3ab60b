package lib.wordbit

import lib.page.core.BaseApplication

/** What the app's language (its language code) brings with it. */
object Feature {
    fun isArabic(): Boolean = BaseApplication.languageCode == "ar"

    fun isHebrew(): Boolean = BaseApplication.languageCode == "he" || BaseApplication.languageCode == "iw"

    fun isJapanese(): Boolean = BaseApplication.languageCode == "ja"
}
