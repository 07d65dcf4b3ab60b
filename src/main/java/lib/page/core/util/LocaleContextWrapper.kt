/*
 * Builds contexts whose resources use a chosen locale by changing the Configuration taken from a
 * context's resources and passing it to createConfigurationContext. Both wrap overloads also set
 * the JVM default Locale, so code that formats text outside Android resources picks up the same
 * language.
 */
package lib.page.core.util

import android.annotation.TargetApi
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.os.Build
import java.util.Locale

class LocaleContextWrapper(base: Context?) : ContextWrapper(base) {

    companion object {
        @TargetApi(Build.VERSION_CODES.N)
        fun getSystemLocale(config: Configuration): Locale? = config.locales.get(0)

        fun getSystemLocaleLegacy(config: Configuration): Locale? = config.locale

        @TargetApi(Build.VERSION_CODES.N)
        fun setSystemLocale(config: Configuration, locale: Locale?) =
            config.setLocale(locale)

        fun setSystemLocaleLegacy(config: Configuration, locale: Locale) {
            @Suppress("DEPRECATION")
            config.locale = locale
        }

        fun wrap(context: Context, locale: Locale): Context {
            val config = context.resources.configuration
            // Only language and country are kept, so any script or variant on the given locale is
            // dropped.
            val lang =
                Locale(locale.language, locale.country)
            Locale.setDefault(lang)
            config.setLocale(lang)
            return context.createConfigurationContext(config)
        }

        fun wrap(context: Context, language: String): ContextWrapper? {
            var context = context
            val config = context.resources.configuration
            val sysLocale: Locale?
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                sysLocale = getSystemLocale(config)
            } else {
                sysLocale = getSystemLocaleLegacy(config)
            }
            // An empty language, or one equal to the current first locale's language, leaves the
            // configuration unchanged; for example "fr" on a French system only rewraps the
            // context.
            if (language != "" && !sysLocale?.language.equals(language)) {
                val locale = Locale(language)
                Locale.setDefault(locale)
                setSystemLocale(config, locale)
            }

            context = context.createConfigurationContext(config)
            return LocaleContextWrapper(context)
        }
    }
}
