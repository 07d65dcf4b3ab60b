/*
 * Reads one remote-config string as a JSON object and offers typed lookups into it. Every getter
 * fetches and parses that string again, and returns its default when the string is empty or not
 * valid JSON, or when the key is missing.
 */
package lib.page.core.util

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.json.JSONObject

object AppConfigure {
    private const val KEY = "app_configure"

    /**
     * runCatching catches parse errors, so malformed JSON gives null instead of throwing.
     */
    fun get(remoteConfig: FirebaseRemoteConfig): JSONObject? = runCatching {
        val configure = remoteConfig.getString(KEY)
        if (configure.isNotEmpty()) {
            JSONObject(configure)
        } else null
    }.getOrNull()

    fun get(): JSONObject? = get(FirebaseRemoteConfig.getInstance())

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean = get()?.optBoolean(key, defaultValue) ?: defaultValue

    fun getBoolean(
        remoteConfig: FirebaseRemoteConfig,
        key: String,
        defaultValue: Boolean = false
    ): Boolean = get(remoteConfig)?.optBoolean(key, defaultValue) ?: defaultValue

    fun getLong(key: String, defaultValue: Long = 0L): Long = get()?.optLong(key, defaultValue) ?: defaultValue

    fun getString(key: String, defaultValue: String = ""): String = get()?.optString(key, defaultValue) ?: defaultValue

    fun getString(
        remoteConfig: FirebaseRemoteConfig,
        key: String,
        defaultValue: String = ""
    ): String = get(remoteConfig)?.optString(key, defaultValue) ?: defaultValue

    /**
     * With {"show_news_brief":true} this returns true, and with no config or no such key it
     * returns false.
     */
    fun showNewsBrief() = getBoolean("show_news_brief")
}
