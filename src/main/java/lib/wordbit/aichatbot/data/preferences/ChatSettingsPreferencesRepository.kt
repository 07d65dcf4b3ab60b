/*
 * Keeps the chatbot's level and tone in private preferences. Writes go through save, and reads
 * arrive as a flow that starts with the current values and sends a fresh setting after every
 * preference change.
 */
package lib.wordbit.aichatbot.data.preferences

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/** The chatbot's settings, kept in the app's preferences; [settings] follows their changes. */
class ChatSettingsPreferencesRepository(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    val settings: Flow<ChatApiSetting> = callbackFlow {
        // The current values go out first, so a collector does not have to wait for a change.
        trySend(read())
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, _ -> trySend(read()) }
        prefs.registerOnSharedPreferenceChangeListener(listener)
        // The listener is removed when the collector stops, so it does not outlive the flow.
        awaitClose { prefs.unregisterOnSharedPreferenceChangeListener(listener) }
    }

    /**
     * getString is typed as nullable, so the default is applied a second time.
     */
    private fun read() = ChatApiSetting(
        level = prefs.getString(KEY_LEVEL, DEFAULT_LEVEL) ?: DEFAULT_LEVEL,
        tone = prefs.getString(KEY_TONE, DEFAULT_TONE) ?: DEFAULT_TONE,
    )

    fun save(setting: ChatApiSetting) {
        // apply writes in the background; the change listener then pushes the new setting through
        // settings.
        prefs.edit().putString(KEY_LEVEL, setting.level).putString(KEY_TONE, setting.tone).apply()
    }

    companion object {
        const val PREFS_NAME = "ai_chat_settings"
        const val KEY_LEVEL = "level"
        const val KEY_TONE = "tone"
        const val DEFAULT_LEVEL = "Beginner"
        const val DEFAULT_TONE = "Friendly"
    }
}
