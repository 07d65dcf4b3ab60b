package lib.wordbit.utils

import android.content.Context
import android.content.res.Configuration
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** The app's language applied to a screen's resources, and the days the delivery counts run over. */
object Util {

    /**
     * Makes [context]'s resources answer in [language] (for example "ko"), so that a screen
     * inflated after this call shows its texts in the app's language. An empty language or a
     * null context changes nothing.
     */
    @Suppress("DEPRECATION")
    fun updateLocale(context: Context?, language: String?) {
        if (context == null || language.isNullOrEmpty()) return
        val locale = Locale(language)
        Locale.setDefault(locale)
        val resources = context.resources
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(locale)
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    /** The same as [updateLocale]. */
    fun applyLanguage(context: Context?, language: String?) = updateLocale(context, language)

    /** The same as [updateLocale]. */
    fun setLocale(context: Context?, language: String?) = updateLocale(context, language)

    /** Now, moved [daysAgo] days back. */
    fun getDate(daysAgo: Int): Date = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -daysAgo) }.time

    /** Midnight (local time) of the day [daysAgo] days back. */
    fun getStartOfDay(daysAgo: Int): Date = Calendar.getInstance().apply {
        time = getDate(daysAgo)
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.time
}
