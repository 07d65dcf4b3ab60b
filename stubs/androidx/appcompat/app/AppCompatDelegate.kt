// Stand-in for androidx.appcompat:appcompat (AppCompatDelegate): the per-app language, handed to the platform LocaleManager (API 33+).
package androidx.appcompat.app

import android.app.ActivityThread
import android.app.LocaleManager
import android.os.Build
import androidx.core.os.LocaleListCompat

abstract class AppCompatDelegate {
    companion object {
        @JvmStatic
        fun setApplicationLocales(locales: LocaleListCompat) {
            if (Build.VERSION.SDK_INT < 33) return
            val app = ActivityThread.currentApplication() ?: return
            app.getSystemService(LocaleManager::class.java)?.applicationLocales = locales.unwrap()
        }
    }
}
