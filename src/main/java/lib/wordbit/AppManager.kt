package lib.wordbit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings as AndroidSettings
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import lib.page.core.BaseAppManager
import lib.page.core.BaseApplication
import lib.page.core.BaseApplication2
import lib.page.core.SharedPreferenceManager
import lib.wordbit.data.user.SettingDataManager
import lib.wordbit.editedlist.ContentPopupActivity
import lib.wordbit.monitoring.NotificationUtil2
import lib.wordbit.tts.TtsMediator
import org.json.JSONObject

/**
 * The app's manager: what the app is (version, package), its feature switches, the user's app
 * settings, and the ways into the app's screens from elsewhere (the overlay, notifications,
 * dialogs). The BaseAppManager part answers the version and package.
 */
class AppManager private constructor() : BaseAppManager() {

    /**
     * The app's feature switches, from the Remote Config value "app_config" (a JSON object), each
     * with its default when the value or the key is missing.
     */
    class Config(json: JSONObject) {
        val reviewEnabled = json.optBoolean("review_enabled", true)
        val matchingGameEnabled = json.optBoolean("matching_game_enabled", true)
        val blueTabStyle = json.optBoolean("blue_tab_style", false)
        val hideCoverMode = json.optBoolean("hide_cover_mode", false)
        val learnLevelEnabled = json.optBoolean("learn_level_enabled", true)
        val exampleGuideEnabled = json.optBoolean("example_guide_enabled", true)
    }

    /** The user's app settings. */
    class Settings {
        /** Whether reading aloud is turned off. */
        val isTtsDisabled: Boolean
            get() = SharedPreferenceManager.getBoolean(KEY_TTS_DISABLED, false)

        /** The app's language code (from the package name, see WordbitApplication). */
        fun getLanguage(): String = BaseApplication.languageCode
    }

    companion object {
        const val KEY_TTS_DISABLED = "KEY_TTS_DISABLED"
        const val EXTRA_STUDY_NEXT = "STUDY_NEXT"
        const val EXTRA_DELIVERY = "DELIVERY"

        private val manager = AppManager()
        private val settings = Settings()

        fun getVersionName(): String = manager.versionName

        fun getAppPackageName(): String? = manager.packageName2

        fun getConfig(): Config {
            val value = runCatching { FirebaseRemoteConfig.getInstance().getString("app_config") }.getOrNull()
            return Config(runCatching { JSONObject(value ?: "") }.getOrElse { JSONObject() })
        }

        fun getSettings(): Settings = settings

        /** The study mode ("study", "cover", "quiz", "random") the history is kept under. */
        fun getMode(): String? = SettingDataManager.getSelectMode()

        fun playTts(text: String) {
            TtsMediator.speak(text)
        }

        /** Shows one item in the content popup; [bundle] holds its "item_id", "icon" and "stage". */
        fun showContentPopup(bundle: Bundle) {
            val context = BaseApplication2.getCurrentActivity() ?: BaseApplication2.getAppContext()
            context.startActivity(Intent(context, ContentPopupActivity::class.java).putExtras(bundle).addNewTask(context))
        }

        /** Posts the study notification again, with the current settings (its colour). */
        fun updateNotification() {
            NotificationUtil2.start()
        }

        /** Opens the app's main screen, asking it to do [action] (for example SHOW_THEME_DIALOG). */
        fun openApp(context: Context, action: String) {
            context.startActivity(
                Intent(context, MainActivity::class.java).setAction(action)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            )
        }

        /** Opens the main screen on the study list; with [next], on the item after the current one. */
        fun startStudy(context: Context, next: Boolean) {
            context.startActivity(
                Intent(context, MainActivity::class.java).putExtra(EXTRA_STUDY_NEXT, next)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addNewTask(context)
            )
        }

        /** Opens the main screen on the next item not yet studied today. */
        fun startDelivery(context: Context) {
            context.startActivity(
                Intent(context, MainActivity::class.java).putExtra(EXTRA_DELIVERY, true)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addNewTask(context)
            )
        }

        /** Opens the system settings where backup is turned on. */
        fun openBackupSetting() {
            val context = BaseApplication2.getCurrentActivity() ?: BaseApplication2.getAppContext()
            context.startActivity(Intent(AndroidSettings.ACTION_PRIVACY_SETTINGS).addNewTask(context))
        }

        private fun Intent.addNewTask(context: Context): Intent =
            if (context is android.app.Activity) this else addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
